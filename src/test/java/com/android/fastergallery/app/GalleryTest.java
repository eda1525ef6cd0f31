/*
 * Robolectric tests of the Gallery launcher screen, run against servers that StandIns starts once
 * per class, with Wi-Fi set before each test and GlobalManager torn down after. start builds and
 * resumes a Gallery, next pops the next started activity and resolves its class, and waitFor
 * drives the main looper until a condition holds. signInFrom chains the settings row,
 * MainProxyActivity and RegAndLoginActivity, then feeds each result back by hand. This lets the
 * tests check the signed-in and signed-out states of the settings rows.
 */
package com.android.fastergallery.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.fastergallery.activity.BackupRestoreActivity;
import com.qihoo.fastergallery.activity.FeedBackActivity;
import com.qihoo.fastergallery.activity.GuideActivity;
import com.qihoo.fastergallery.activity.GuideBackupActivity;
import com.qihoo.fastergallery.activity.HideAlbumsActivity;
import com.qihoo.fastergallery.activity.LinceseActivity;
import com.qihoo.fastergallery.activity.QuestionsActivity;
import com.qihoo.fastergallery.activity.Records;
import com.qihoo.fastergallery.activity.SelectAlbumActivity;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.SignIn;
import com.qihoo360.accounts.ui.v.LoginView;
import com.qihoo360.accounts.util.HashUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	private static CloudServer cloud;

	/** Before the Application is created, as the start command does: it points the sign-in server at the stand-in. */
	@BeforeClass
	public static void startServers() throws Exception {
		cloud = StandIns.start();
	}

	@AfterClass
	public static void stopServers() {
		StandIns.stop(cloud);
	}

	@Before
	public void setUp() throws Exception {
		// Each test begins with Wi-Fi as the active network type.
		Device.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		GlobalManager.getInstance().destroy(); // the next test's app builds its managers anew
	}

	/** Runs the main looper until the condition holds, for a few seconds at most. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of a 30 ms sleep plus a looper idle, about three seconds. The final
		// assert reads the condition once more, so a success in the last idle still passes.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static Gallery start() {
		return Robolectric.buildActivity(Gallery.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	static Class<?> next(Activity a) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls see
		// consecutive launches; null means nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : classOf(i);
	}

	private static Class<?> classOf(Intent i) {
		try {
			// A component class missing from the classpath fails the test as an AssertionError.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void startShowsTabsDrawerTodaySummaryAndTheGuideOnlyOnFirstStart() throws Exception {
		// Today's record as CompressManager leaves it after compressing three photos.
		Records.today(2L * 1024 * 1024, 3);
		Gallery first = start();
		// Built with the same Util method as the app, so the check does not depend on the
		// summary's wording.
		String expected = Util.buildTodaySummary(first, 3, 2L * 1024 * 1024, "");
		// The title updates after start, so the test polls instead of reading it once.
		waitFor(() -> expected.equals(first.titleText.getText().toString()));
		ListView drawer = (ListView) first.findViewById(R.id.navdrawer);
		assertEquals(5 + 1, drawer.getCount()); // five entries and the settings footer
		assertTrue(first.findViewById(R.id.txv_photo).isSelected());
		// The first start launches the guide; building GuideActivity is what lets the second start
		// launch nothing.
		assertEquals(GuideActivity.class, next(first));
		Robolectric.buildActivity(GuideActivity.class).setup();

		assertNull(next(start()));
	}

	@Test
	public void drawerEntriesAndSettingsOpenTheirScreens() throws Exception {
		Gallery g = start();
		// Consumed so that next() sees only the launches the clicks make.
		shadowOf(g).getNextStartedActivity(); // the guide
		g.drawerLayout.openDrawer(android.support.v4.view.GravityCompat.START, false);
		com.qihoo.fastergallery.activity.Screens.shoot(g, "gallery_drawer");
		ListView drawer = (ListView) g.findViewById(R.id.navdrawer);
		drawer.performItemClick(null, 2, 2);
		assertTrue(g.findViewById(R.id.txv_cloud).isSelected());
		drawer.performItemClick(null, 3, 3);
		// This entry's launch is seen only after the looper advances 250 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(GuideBackupActivity.class, next(g));
		drawer.performItemClick(null, 4, 4);
		assertEquals(GuideBackupActivity.class, next(g));
		// With auto-compress on, the same entry opens BackupActivity instead of the backup guide.
		Util.setAutoCompress(true);
		drawer.performItemClick(null, 4, 4);
		assertEquals(BackupActivity.class, next(g));
		g.findViewById(R.id.footerView).performClick();
		assertEquals(BackupActivity.class, next(g));

		int[] ids = { R.id.layoutAccount, R.id.layoutHideAlbums, R.id.layoutFeedBack, R.id.layoutSelectAlbum,
				R.id.layoutAnswer, R.id.layoutLincese };
		Class<?>[] screens = { MainProxyActivity.class, HideAlbumsActivity.class, FeedBackActivity.class,
				SelectAlbumActivity.class, QuestionsActivity.class, LinceseActivity.class };
		// ids and screens are paired by index, so both arrays must keep the same order and length.
		for (int i = 0; i < ids.length; i++) {
			g.findViewById(ids[i]).performClick();
			assertEquals(screens[i], next(g));
		}
	}

	/** Taps the settings row, signs in as alice on the login screen it opens, and hands the results back. */
	private static void signInFrom(Gallery g, int row) throws Exception {
		// The account is stored under HashUtils.hash of the password, the same hash the protocol
		// sends for passwords.
		Accounts.add("alice", HashUtils.hash("secret"), true);
		g.findViewById(row).performClick();
		ShadowActivity.IntentForResult toProxy = shadowOf(g).getNextStartedActivityForResult();
		MainProxyActivity proxy = Robolectric.buildActivity(MainProxyActivity.class, toProxy.intent).setup().get();
		// Lets the proxy start the login screen before its intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ShadowActivity.IntentForResult toLogin = shadowOf(proxy).getNextStartedActivityForResult();
		RegAndLoginActivity login = Robolectric.buildActivity(RegAndLoginActivity.class, toLogin.intent).setup().get();
		((LoginView) login.findViewById(R.id.login_view)).setAccount("alice");
		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		login.findViewById(R.id.login_click).performClick();
		// Blocks until the login activity finishes, that is, until the sign-in reply has been
		// handled.
		SignIn.await(login::isFinishing);
		// Results are forwarded by hand, innermost first: login to proxy, then proxy to the
		// launcher.
		shadowOf(proxy).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(g).receiveResult(toProxy.intent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
	}

	@Test
	public void afterSigningInTheLauncherShowsTheUserAndSignsOut() throws Exception {
		Gallery g = start();
		signInFrom(g, R.id.layoutAccount);
		assertEquals("alice", ((TextView) g.findViewById(R.id.textAccount)).getText().toString());
		assertEquals(View.VISIBLE, g.findViewById(R.id.exitAccount).getVisibility());
		// Exactly one NetworkMonitor receiver: a second registration after sign-in would make the
		// count 2.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver instanceof NetworkMonitor).count());

		g.findViewById(R.id.exitAccount).performClick();
		// Sign-out waits for the confirm dialog's OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		assertFalse(GlobalManager.getInstance().isLoggedIn());
		assertEquals(g.getString(R.string.fs_setting_unlogin), ((TextView) g.findViewById(R.id.textAccount)).getText().toString());
	}

	@Test
	public void theRestoreRowSignedOutAsksForSignInAndThenOpensTheRestore() throws Exception {
		Gallery g = start();
		// The guide is consumed so that next() returns the screen opened after sign-in.
		shadowOf(g).getNextStartedActivity(); // the guide
		signInFrom(g, R.id.layoutRestore);
		assertEquals(BackupRestoreActivity.class, next(g));
	}

	@Test
	public void theWifiOnlySwitchShowsTheSettingAndAsksBeforeAllowingMobileNetworks() throws Exception {
		CheckBox wifiOnly = (CheckBox) start().findViewById(R.id.btnWifiUpload);
		assertTrue(wifiOnly.isChecked());
		wifiOnly.performClick();
		// Unchecking only shows the confirm dialog; the box and the setting stay on until OK.
		assertTrue(wifiOnly.isChecked() && Util.isAutoBackupOnlyWifi()); // not before the confirm
		ShadowDialog.getLatestDialog().findViewById(R.id.btOk).performClick();
		assertFalse(wifiOnly.isChecked() || Util.isAutoBackupOnlyWifi());
		// Turning it back on takes effect at once, with no dialog.
		wifiOnly.performClick();
		assertTrue(wifiOnly.isChecked() && Util.isAutoBackupOnlyWifi());
	}
}
