/*
 * Checks the backed-up phones screen against a running cloud server. setUp starts the servers,
 * sets Wi-Fi and signs alice in. phone() puts folders in the cloud, load() asks the sync service
 * for a folder's children and blocks until it reports back, and open() starts the screen the way
 * another activity would. Each test signs in fresh, and tearDown destroys the manager, stops the
 * server and clears the accounts.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.Task;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.CloudFiles;
import standin.CloudServer;
import standin.StandIns;

/** The backed-up phones list: this phone first, then the account's other phones the cloud holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupPhonesActivityTest {
	/**
	 * The server StandIns.start returned, kept so that tearDown stops that same one.
	 */
	private CloudServer cloud;
	private String qid;

	@Before
	public void setUp() throws Exception {
		cloud = StandIns.start();
		Device.network(ConnectivityManager.TYPE_WIFI);
		// The signed-in account's qid, under which phone() files the folders.
		qid = CloudUser.signIn(Accounts.add("alice", "x", true)).userCenterUser.qid;
	}

	@After
	public void tearDown() {
		GlobalManager.getInstance().destroy();
		StandIns.stop(cloud);
		Accounts.clear();
	}

	/** A phone backed up to this account: its folder under "手机照片", as that phone's uploads leave it. */
	private void phone(String model, String suffix) throws Exception {
		// The folder name joins "手机", the model, "-" and the suffix; for example phone("MI3", "7")
		// makes "/手机照片/手机MI3-7/".
		CloudFiles.last.putFolder(qid, "/手机照片/手机" + model + "-" + suffix + "/");
	}

	/** The app lists the account's folders as its cloud tab does: root, then the phones folder. */
	private void syncPhoneFolders() throws Exception {
		load(Node.ROOT);
		// The phones folder is looked up in the local database, which holds it only once root's
		// children are stored, so root must load first.
		load(NodeTable.findByPidAndName(Node.ROOT.nid, "手机照片", GlobalManager.getInstance().getState().primaryStore.readableDatabase()));
	}

	private void load(Node folder) throws Exception {
		List<Object> done = new ArrayList<>();
		// Both callbacks record that the load reported back; add always returns true, and
		// whichever callback comes first ends the wait below.
		GlobalManager.getInstance().getSyncService().loadChildren(new com.qihoo.yunpan.core.util.Mapper<Object>() {
			public Object encode(Object p) { return done.add(p); }
			public Object decode(Object p) { return done.add(p); }
		}, folder, true, true);
		Screens.waitFor(() -> !done.isEmpty());
	}

	private BackupPhonesActivity open() {
		// A plain activity acts as the caller, so the intent start() sends can be read back and
		// used to build the screen.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		BackupPhonesActivity.start(caller, false);
		Intent sent = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(BackupPhonesActivity.class, sent).setup().get();
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		// A missing adapter gives an empty list, so waiting on the size works before the screen
		// has set one.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((Task) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void listsThisPhoneFirstThenThePhonesTheCloudHolds() throws Exception {
		String suffix = AppConfig.getDeviceIdSuffix(RuntimeEnvironment.getApplication());
		phone("MI3", "7");
		phone(Build.MODEL, suffix); // this phone's own folder
		phone("Nexus", "9");
		syncPhoneFolders();

		BackupPhonesActivity screen = open();
		ListView list = screen.findViewById(R.id.listView);
		Screens.waitFor(() -> names(list).size() == 3);
		// This phone comes first although its folder was put second; the others follow in the
		// order MI3, Nexus.
		assertEquals(List.of(Build.MODEL, "MI3", "Nexus"), names(list));
		assertEquals("alice", ((TextView) screen.findViewById(R.id.textAccount)).getText().toString());
		Screens.shoot(screen, "backup_phones");
	}

	@Test
	public void exitSignsOutOnlyAfterTheConfirm() throws Exception {
		BackupPhonesActivity screen = open();
		screen.findViewById(R.id.btnExit).performClick();
		Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "backup_phones_exit");
		// Cancel leaves the user signed in. Only OK in the second dialog starts the sign-out,
		// which the wait then sees finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertTrue(GlobalManager.getInstance().isLoggedIn());
		screen.findViewById(R.id.btnExit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		Screens.waitFor(() -> !GlobalManager.getInstance().isLoggedIn());
	}

	@Test
	public void withNoPhonesInTheCloudOnlyThisPhoneIsListed() throws Exception {
		// Only root is loaded, so no phones folder is known locally and the list holds this phone
		// alone.
		load(Node.ROOT);
		BackupPhonesActivity screen = open();
		ListView list = screen.findViewById(R.id.listView);
		Screens.waitFor(() -> names(list).size() == 1);
		assertEquals(List.of(Build.MODEL), names(list));
	}
}
