/*
 * Tests of the screens reached from Gallery's settings, each opened the way a user opens it,
 * through fromSettings: hidden albums, FAQ, feedback, licence, and the album picker whose choice
 * decides which folders a backup uploads. setUp starts the StandIns servers on Wi-Fi. tearDown
 * stops the signed-in session, the servers and the global manager, so the next test builds them
 * fresh. The album test also runs a backup scan for the signed-in account and checks the cloud's
 * file list.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.app.Gallery;
import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import com.qihoo.yunpan.core.manager.GlobalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;
import java.nio.charset.StandardCharsets;

import android.provider.MediaStore;
import android.widget.GridView;

import com.android.fastergallery.util.GalleryPaths;
import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.SignedIn;
import com.qihoo.yunpan.core.service.AutoBackupServiceTest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import standin.CloudFiles;
import standin.CloudServer;
import standin.FeedbackInbox;
import standin.MediaStoreStandIn;
import standin.StandIns;

/** The screens Gallery's settings open: hidden albums, FAQ, feedback, licence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {
	/**
	 * Handle from StandIns.start, also used to read the feedback inbox.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		cloud = StandIns.start();
		Device.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		// The session is stopped before the servers it talks to are stopped.
		com.qihoo.yunpan.core.manager.SignedIn.stop();
		StandIns.stop(cloud);
		GlobalManager.getInstance().destroy(); // the next test's app builds its managers anew
	}

	/** Opens Gallery, taps the setting and starts the screen by the intent Gallery sent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T fromSettings(int settingId) throws Exception {
		// Without this pref Gallery starts the guide, and getNextStartedActivity would return the
		// guide's intent instead of the setting's.
		Util.setBooleanPref(com.qihoo.yunpan.core.util.DeviceUtil.getVersionName(
				org.robolectric.RuntimeEnvironment.getApplication()), true); // the guide was seen
		Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
		g.findViewById(settingId).performClick();
		Intent intent = shadowOf(g).getNextStartedActivity();
		// The class comes from the intent's component, and T is taken from the caller's
		// assignment, so a wrong declared type fails there with a ClassCastException.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void unhidingAPathRemovesItFromTheListAndTheHiddenSet() throws Exception {
		// Two comma-separated paths give two rows in the list.
		Util.setHideAlbumPaths("/sdcard/DCIM/A,/sdcard/DCIM/B");
		HideAlbumsActivity screen = fromSettings(R.id.layoutHideAlbums);
		Screens.shoot(screen, "hide_albums");
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// Lays out the list's child views, so getChildAt returns real rows.
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// The path is read before the delete, so the test can check that exactly that path left
		// the hidden map.
		String path = ((TextView) row.findViewById(R.id.textPath)).getText().toString();
		row.findViewById(R.id.btnDel).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(Util.getHideAlbumPathMap().containsKey(path));
		assertEquals(1, Util.getHideAlbumPathMap().size());

		// Deleting changed the adapter, so the rows are laid out again before the second child is
		// used.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.btnDel).performClick();
		assertTrue(Util.getHideAlbumPathMap().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void faqShowsEachQuestionWithItsAnswer() throws Exception {
		QuestionsActivity screen = fromSettings(R.id.layoutAnswer);
		Screens.shoot(screen, "questions");
		String[] questions = screen.getResources().getStringArray(R.array.questions);
		String[] answers = screen.getResources().getStringArray(R.array.answers);
		ListView list = (ListView) screen.findViewById(R.id.listView);
		assertEquals(questions.length, list.getAdapter().getCount());
		for (int i = 0; i < questions.length; i++) {
			// Passing a null convertView builds a fresh row for each index, independent of what is
			// on screen.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(questions[i], ((TextView) row.findViewById(R.id.textQuestion)).getText().toString());
			assertEquals(answers[i], ((TextView) row.findViewById(R.id.textAnswer)).getText().toString());
		}
	}

	@Test
	public void submittedFeedbackArrivesAtTheFeedbackHost() throws Exception {
		FeedBackActivity screen = fromSettings(R.id.layoutFeedBack);
		((EditText) screen.findViewById(R.id.feedback_contact_edit)).setText("qq 12345");
		((EditText) screen.findViewById(R.id.feedback_content_edit)).setText("备份太慢");
		Screens.shoot(screen, "feedback");
		// The log is written before submitting, so the zip the feedback attaches has logcat.txt in
		// it.
		Logger.logToFile("logcat", "upload failed"); // the log the feedback zips and attaches
		shadowOf(screen).clickMenuItem(R.id.ac_feed_submit);
		FeedbackInbox inbox = FeedbackInbox.of(cloud);
		// The screen finishes only after the upload has been answered, so the inbox is read after
		// this wait.
		Screens.waitFor(() -> screen.isFinishing());
		assertEquals(1, inbox.received.size());
		assertEquals("备份太慢", inbox.received.get(0).text);
		assertEquals("qq 12345", inbox.received.get(0).contact);
		// the zip holds the log files that exist: logcat.txt, and crash.txt where a crash was recorded
		java.util.List<String> zipped = new java.util.ArrayList<String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(inbox.received.get(0).attachment))) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) zipped.add(e.getName());
		}
		assertTrue(zipped.toString(), zipped.contains("logcat.txt"));
		assertEquals(screen.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		FeedBackActivity screen = fromSettings(R.id.layoutFeedBack);
		((EditText) screen.findViewById(R.id.feedback_content_edit)).setText("   ");
		shadowOf(screen).clickMenuItem(R.id.ac_feed_submit);
		// Idling lets the refusal toast be shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.feedback_input_null), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(FeedbackInbox.of(cloud).received.isEmpty());
	}

	@Test
	public void licenceShowsTheAssetPage() throws Exception {
		LinceseActivity screen = fromSettings(R.id.layoutLincese);
		WebView web = (WebView) screen.findViewById(R.id.linceview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/xiangcelicense.htm", url);
		// The asset name is the URL without the android_asset prefix.
		try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户许可协议"));
		}
	}

	/** A photo in folder dir, recorded in the media store stand-in. */
	static File photoIn(String dir, String name, long seed) throws Exception {
		// The photo is made by AutoBackupServiceTest.photo and then renamed into dir, so its
		// media-store bucket is dir. The rename must succeed, or the test fails here.
		File f = AutoBackupServiceTest.photo(name, seed), moved = new File(dir, name);
		moved.getParentFile().mkdirs();
		assertTrue(f.renameTo(moved));
		MediaStoreStandIn.addImage(RuntimeEnvironment.getApplication(), moved);
		return moved;
	}

	@Test
	public void checkedAlbumsAreTheBucketsTheNextBackupScanUploads() throws Exception {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		File camera = photoIn(GalleryPaths.CAMERA_PATH, "C.jpg", 1);
		photoIn(SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Trip", "T.jpg", 2);
		photoIn(SdkConfig.EXTERNAL_STORAGE_ROOT + "Pictures/Family", "F.jpg", 3);
		// Three photos in three folders give three albums of one photo each. The session starts
		// after they are registered.
		GlobalManager global = SignedIn.start();
		SelectAlbumActivity screen = fromSettings(R.id.layoutSelectAlbum);
		GridView grid = (GridView) screen.findViewById(R.id.album_list);
		// The grid is filled from background work, so the test waits until all three albums are
		// there.
		Screens.waitFor(() -> grid.getAdapter().getCount() == 3);
		shadowOf(grid).populateItems();
		android.widget.ImageView cover = (android.widget.ImageView) grid.getChildAt(0).findViewById(R.id.imageView);
		// Waits until the first cover has a decoded image of real width, so the screenshot shows
		// it.
		Screens.waitFor(() -> cover.getDrawable() != null && cover.getDrawable().getIntrinsicWidth() > 0);
		ArrayList<String> checked = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			AlbumInfo album = (AlbumInfo) grid.getAdapter().getItem(i);
			assertEquals(1, album.count);
			// The camera album is left unchecked, and a click checks each of the other two, whose
			// bucket ids are kept.
			if (!album.path.startsWith(GalleryPaths.CAMERA_PATH)) {
				grid.performItemClick(null, i, i);
				checked.add(album.bucketId);
			}
		}
		Screens.shoot(screen, "select_album");
		screen.findViewById(R.id.btnSelected).performClick();
		// The ids are compared as sets, so their order does not matter.
		assertEquals(new HashSet<String>(checked), new HashSet<String>(Util.getBackupBucketIdList()));

		Util.setAutoCompress(true);
		global.getContactsBackup().queueCheckUpload(true, true); // the scan "start backup" runs
		// Errors from listFiles count as not done yet. SignedIn.waitFor returns a boolean, so the
		// || gives the upload a second waiting period.
		java.util.function.BooleanSupplier two = () -> { try { return CloudFiles.last.listFiles(SignedIn.account.qid).size() == 2; } catch (Exception e) { return false; } };
		assertTrue(SignedIn.waitFor(two) || SignedIn.waitFor(two));
		HashSet<String> names = new HashSet<String>();
		for (org.json.JSONObject f : CloudFiles.last.listFiles(SignedIn.account.qid)) names.add(f.getString("name"));
		assertEquals(new HashSet<String>(java.util.Arrays.asList("T.jpg", "F.jpg")), names);
		// The camera bucket was not chosen, so its photo is never queued for upload.
		assertFalse(global.getContactsSync().isQueued(camera.getPath()));
	}
}
