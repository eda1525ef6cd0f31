/*
 * Robolectric tests for the backup intro, progress and log screens, reached through the fifth item
 * of Gallery's navigation drawer and drawn in native graphics mode so Screens.shoot can capture
 * them. setUp starts the cloud server and sets Wi-Fi, and tearDown stops the session and the
 * server and destroys GlobalManager. Tests seed saving records through Records and Util, open
 * screens by following each started intent with follow, and then check texts, dialogs and started
 * intents. Whether the drawer item opens the intro or the progress screen depends on the
 * auto-compress setting.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fastergallery.app.Gallery;
import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;

import com.qihoo.yunpan.core.beans.User;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.android.fastergallery.util.GalleryPaths;
import java.io.FileOutputStream;
import java.util.Calendar;

import standin.CloudServer;
import standin.StandIns;

/** Backup intro, progress and log, reached from Gallery's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupScreensTest {
	/**
	 * Created fresh in setUp and handed back to StandIns.stop in tearDown.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		cloud = StandIns.start();
		Device.network(ConnectivityManager.TYPE_WIFI);
		// The flag is keyed by the app's version name and is set before any activity is built, so
		// screens created later read it as true.
		Util.setBooleanPref(DeviceUtil.getVersionName(RuntimeEnvironment.getApplication()), true);
	}

	@After
	public void tearDown() {
		com.qihoo.yunpan.core.manager.SignedIn.stop();
		StandIns.stop(cloud);
		GlobalManager.getInstance().destroy(); // the next test's app builds its managers anew
	}

	/** Follows the intent activity sent and starts that screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once; a null intent fails with "no screen opened".
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		// T comes from the caller's assignment, so a screen of another class fails with a
		// ClassCastException there rather than here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// The screen is built with the same intent, so any extras reach it; setup runs create,
		// start, resume and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The drawer's "compress" entry: the progress screen once auto-compress is on. */
	static BackupActivity progressFromGallery() throws Exception {
		// With auto-compress on, drawer item 4 leads to the progress screen; introFromGallery
		// leaves it off and reaches the intro instead.
		Util.setAutoCompress(true);
		Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
		ListView drawer = (ListView) g.findViewById(R.id.navdrawer);
		// Clicks the item at position 4 with id 4, without a view.
		drawer.performItemClick(null, 4, 4);
		return follow(g);
	}

	@Test
	public void logListsOneRowPerDayWithCountAndSize() throws Exception {
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Calendar months start at 0, so 1 is added; yesterday's record is 3 MB with no photo
		// count.
		Records.day(String.valueOf(yesterday.get(Calendar.YEAR)), String.valueOf(yesterday.get(Calendar.MONTH) + 1),
				String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)), 3L * 1024 * 1024);
		// The two records for today, 1 MB + 1 MB with counts 1 + 3, give one row for 2 MB and 4,
		// which matches texts[0].
		Records.today(1L * 1024 * 1024, 1); // today's two savings are summed in one row
		Records.today(1L * 1024 * 1024, 3);

		BackupActivity progress = progressFromGallery();
		progress.findViewById(R.id.bakcupbotoombtn).performClick();
		BackupDetialActivity log = follow(progress);
		ListView list = (ListView) log.findViewById(R.id.detiallist);
		// Waits until the list is attached and its adapter holds exactly one row for today and one
		// for yesterday.
		Screens.waitFor(() -> list.isAttachedToWindow() && list.getAdapter().getCount() == 2);
		Screens.shoot(log, "backup_log");
		// The rows are expected newest first: today, then yesterday.
		String[] days = { "今天", "昨天" };
		String[] texts = { Util.buildTodayListSummary(log, 2L * 1024 * 1024, 4), Util.buildTodayListSummary(log, 3L * 1024 * 1024, 0) };
		for (int i = 0; i < 2; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			assertEquals(days[i], ((TextView) row.findViewById(R.id.dayTv)).getText().toString());
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.contentTV)).getText().toString());
		}
	}

	@Test
	public void logWithoutRecordsShowsTheEmptyState() throws Exception {
		BackupActivity progress = progressFromGallery();
		progress.findViewById(R.id.bakcupbotoombtn).performClick();
		BackupDetialActivity log = follow(progress);
		// The empty message is shown only after loading, so the test waits for it to be attached.
		Screens.waitFor(() -> log.noRecordText.isAttachedToWindow());
		Screens.shoot(log, "backup_log_empty");
		assertEquals(log.getString(R.string.fs_backup_detial_havenot), log.noRecordText.getText().toString());
		assertNull(log.findViewById(R.id.detiallist)); // the message stands in place of the list
	}

	@Test
	public void progressShowsTheSavedSpaceCounterAndItsDetails() throws Exception {
		// 5 MB saved today should show as "5.00" on the counter and as "5.00MB" in the details
		// dialog.
		Records.today(5L * 1024 * 1024, 3);
		BackupActivity progress = progressFromGallery();
		Screens.waitFor(() -> "5.00".equals(progress.freeSizeView.getText().toString()));
		Screens.shoot(progress, "backup_progress");
		progress.freeSizeView.performClick(); // the storage details
		Dialog details = ShadowDialog.getLatestDialog();
		Screens.shoot(details.getWindow().getDecorView(), "backup_details");
		assertEquals("5.00MB", ((TextView) details.findViewById(R.id.textSaveSize)).getText().toString());
	}

	@Test
	public void sharingOpensTheChosenAppOrSaysItIsMissing() throws Exception {
		// Signing in a user with a qid lets the share button open the share dialog, unlike
		// shareButtonWithoutSignInAsksForTheSignIn.
		User user = new User();
		user.userCenterUser.qid = "1001";
		GlobalManager.getInstance().onLogin(user);
		Util.setSaveRoomSize(5L * 1024 * 1024);
		BackupActivity progress = progressFromGallery();
		// With checking on, starting an activity that no installed app resolves fails, so the
		// first share attempt reaches the "app not installed" toast.
		shadowOf(progress.getApplication()).checkActivities(true);

		progress.findViewById(R.id.btnBackupOrShare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		Screens.shoot(share.getWindow().getDecorView(), "backup_share");
		share.findViewById(R.id.btnWeiXinFriend).performClick();
		assertEquals(progress.getString(R.string.fs_share_app_uninstall), ShadowToast.getTextOfLatestToast());

		// Registers the share target's component with an ACTION_SEND text/plain filter, so the
		// second attempt resolves to it.
		ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		shadowOf(progress.getPackageManager()).addActivityIfNotPresent(weixin);
		shadowOf(progress.getPackageManager()).addIntentFilterForActivity(weixin, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		progress.findViewById(R.id.btnBackupOrShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnWeiXinFriend).performClick();
		Intent sent = shadowOf(progress).getNextStartedActivity();
		assertEquals(weixin, sent.getComponent());
		// The shared text is formatted with "5", the whole megabytes from the 5 MB saved room
		// size.
		assertEquals(progress.getString(R.string.fs_backup_share_content, "5"), sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The drawer's "compress" entry before auto-compress is on: the backup intro. */
	static GuideBackupActivity introFromGallery() throws Exception {
		Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
		ListView drawer = (ListView) g.findViewById(R.id.navdrawer);
		drawer.performItemClick(null, 4, 4);
		return follow(g);
	}

	@Test
	public void introShowsTheSavingThePreviewAndStartsTheBackup() throws Exception {
		Records.today(9L * 1024 * 1024, 3);
		// The photo the scan picks for the preview.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
		// A 640×480 single-colour JPEG at quality 95 serves as the photo the preview loads.
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 160, 220));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		Util.setCompressPhotoPath(photo.getPath());

		GuideBackupActivity intro = introFromGallery();
		TextView saving = (TextView) intro.findViewById(R.id.total_free_size_txv);
		Screens.waitFor(() -> "8".equals(saving.getText().toString())); // 9 MB saved, shown as 8/9 of it
		Screens.shoot(intro, "backup_intro");

		// The preview dialog is created after the screen opens, so the test waits before clicking
		// the layout that shows it.
		Screens.waitFor(() -> intro.compressDialog != null);
		intro.findViewById(R.id.compressLayout).performClick();
		assertTrue(intro.compressDialog.isShowing());
		// Both the original and the compressed bitmaps load in the background; the shot waits for
		// both.
		Screens.waitFor(() -> intro.originBitmap != null && intro.compressSourceBitmap != null);
		Screens.shoot(intro.compressDialog.getWindow().getDecorView(), "backup_preview");
		intro.compressDialog.dismiss();

		intro.findViewById(R.id.btn_backup_start).performClick();
		assertEquals(BackupActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// Starting the backup also finishes the intro.
		assertTrue(intro.isFinishing());
	}

	/** Once the intro is closed, the backup manager's messages no longer reach it. */
	@Test
	public void closedIntroNoLongerHearsTheManager() throws Exception {
		org.robolectric.android.controller.ActivityController<GuideBackupActivity> intro = Robolectric.buildActivity(GuideBackupActivity.class).setup();
		// The intro is taken through pause, stop and destroy before the message is posted, so only
		// a listener still registered could react.
		intro.pause().stop().destroy();
		GlobalManager.getInstance().getContactsBackup().post(327680015); // "close", which the open intro obeys
		// A listener still registered would obey the message and finish the activity, so
		// isFinishing must stay false.
		assertFalse(intro.get().isFinishing());
	}

	@Test
	public void shareButtonWithoutSignInAsksForTheSignIn() throws Exception {
		Util.setAutoCompress(true);
		Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
		((ListView) g.findViewById(R.id.navdrawer)).performItemClick(null, 4, 4);
		BackupActivity progress = follow(g);
		progress.findViewById(R.id.btnBackupOrShare).performClick();
		// Runs posted main-thread work so that the redirect to sign-in has been started before it
		// is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(com.qihoo.yunpan.phone.MainProxyActivity.class.getName(),
				shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}

	/** "Start" on the intro compresses the photo: the counter rises to the saved MB and its thumbnail joins the strip. */
	@Test
	public void progressCountsTheSavingAndShowsTheThumbnailWhileCompressing() throws Exception {
		// Registers the media provider the compression scan queries for camera photos.
		Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
		File photo = Screens.photo(GalleryPaths.CAMERA_PATH, "IMG_1.jpg", 1);
		// The size before compression; the counter is later compared with how much it shrank.
		long before = photo.length();
		GuideBackupActivity intro = introFromGallery();
		intro.findViewById(R.id.btn_backup_start).performClick();
		org.robolectric.android.controller.ActivityController<BackupActivity> screen = Robolectric.buildActivity(BackupActivity.class,
				shadowOf(intro).getNextStartedActivity()).create();
		BackupActivity progress = screen.get();
		// A one-element array, so the anonymous listener can count the thumbnails added to the
		// strip.
		int[] thumbnails = { 0 };
		progress.backupContainer.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(android.view.View parent, android.view.View child) {
				// Takes the shot only when the first thumbnail is added; later additions just
				// raise the count.
				if (thumbnails[0]++ == 0) try { Screens.shoot(progress, "backup_progress_compressing"); } catch (Exception e) { throw new AssertionError(e); }
			}
			public void onChildViewRemoved(android.view.View parent, android.view.View child) {}
		});
		// Keeps every distinct counter text in order, since intermediate values are overwritten as
		// the counter rises.
		java.util.LinkedHashSet<String> shown = new java.util.LinkedHashSet<String>();
		progress.freeSizeView.addTextChangedListener(new android.text.TextWatcher() {
			public void beforeTextChanged(CharSequence t, int a, int b, int c) {}
			public void onTextChanged(CharSequence t, int a, int b, int c) { shown.add(t.toString()); }
			public void afterTextChanged(android.text.Editable e) {}
		});
		// Runs the rest of the lifecycle after the listeners are in place.
		screen.start().postCreate(null).resume().visible();
		java.util.function.BooleanSupplier done = () -> Util.isNidComment(photo.getPath()) && thumbnails[0] == 1
				&& Math.abs(Double.parseDouble(progress.freeSizeView.getText().toString()) - (before - photo.length()) / 1048576.0) < 0.01;
		assertTrue(com.qihoo.yunpan.core.manager.SignedIn.waitFor(done) || com.qihoo.yunpan.core.manager.SignedIn.waitFor(done));
		// the counter rose: it showed a smaller value before the saving (how many steps depends on how
		// fast the photo is compressed)
		double saved = Double.parseDouble(progress.freeSizeView.getText().toString());
		// Only numeric texts count; at least one must be below the final value, which shows the
		// counter rose instead of jumping straight to it.
		assertTrue(shown.toString(), shown.stream().anyMatch(v -> v.matches("[0-9.]+") && Double.parseDouble(v) < saved));
	}

	/** Signed in with three photos: the intro counts them and estimates the saving on its first opening; "start" compresses each in place and the cloud ends holding each, byte for byte, in this phone's folder. */
	@Test
	public void introCountsThePhotosAndStartBacksEachUpCompressed() throws Exception {
		Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
		File[] photos = new File[3];
		for (int i = 0; i < 3; i++) photos[i] = Screens.photo(GalleryPaths.CAMERA_PATH, "IMG_" + i + ".jpg", i);
		// The total size of the three photos before compression, compared later with their sizes
		// after.
		long before = photos[0].length() + photos[1].length() + photos[2].length();
		com.qihoo.yunpan.core.manager.SignedIn.start();
		GuideBackupActivity intro = introFromGallery();
		TextView count = (TextView) intro.findViewById(R.id.save_count), saving = (TextView) intro.findViewById(R.id.total_free_size_txv);
		// Waits until the count mentions 3 and the saving estimate is no longer "0".
		Screens.waitFor(() -> count.getText().toString().contains("3") && !"0".equals(saving.getText().toString()));

		intro.findViewById(R.id.btn_backup_start).performClick();
		follow(intro);
		String qid = com.qihoo.yunpan.core.manager.SignedIn.account.qid;
		// A listing that throws counts as "not yet", so the wait simply polls again.
		java.util.function.BooleanSupplier three = () -> { try { return standin.CloudFiles.last.listFiles(qid).size() == 3; } catch (Exception e) { return false; } };
		assertTrue(com.qihoo.yunpan.core.manager.SignedIn.waitFor(three) || com.qihoo.yunpan.core.manager.SignedIn.waitFor(three));
		long after = 0;
		for (org.json.JSONObject f : standin.CloudFiles.last.listFiles(qid)) {
			File local = new File(GalleryPaths.CAMERA_PATH, f.getString("name"));
			assertEquals(com.qihoo.yunpan.core.config.GalleryConfig.CLOUD_PHONE_PATH + "-" + com.qihoo.yunpan.AppConfig.getDeviceIdSuffix(intro)
					+ "/Camera/" + local.getName(), f.getString("fpath"));
			// Looks up the cloud bytes by the file's hash and compares them with the compressed
			// local file.
			assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(local.toPath()), standin.CloudFiles.last.files.get(f.getString("file_hash"))));
			after += local.length();
		}
		assertTrue(after < before / 2); // compressed in place
	}
}
