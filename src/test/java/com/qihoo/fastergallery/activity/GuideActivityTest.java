/*
 * Tests of the first-run guide: its two pages and their indicator dots, the buttons that close it,
 * and the photo scan and notification that closing it sets off. Each test starts the StandIns
 * cloud server on a Wi-Fi network. tearDown stops that server and destroys the global manager, so
 * no manager state carries into the next test. Page buttons are found by their label text, because
 * both pages reuse one button id.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.android.fastergallery.util.GalleryPaths;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;

import com.qihoo.yunpan.core.manager.GlobalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideActivityTest {
	/**
	 * Handle from StandIns.start, kept so tearDown stops the same server.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		cloud = StandIns.start();
		Device.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		StandIns.stop(cloud);
		GlobalManager.getInstance().destroy(); // the next test's app builds its managers anew
	}

	@Test
	public void pagesSwipeDotsFollowAndSkipCloses() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Screens.shoot(guide, "guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(guide.dotsLayout.getChildAt(0).isSelected());
		pager.setCurrentItem(1);
		// The page change is handled on the main looper, so it must be idled before the dot
		// selection can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(guide.dotsLayout.getChildAt(0).isSelected());
		assertTrue(guide.dotsLayout.getChildAt(1).isSelected());
		// The swipe hint beside the pager (the pages hold views of the same id).
		assertEquals(View.INVISIBLE, ((android.view.ViewGroup) pager.getParent()).getChildAt(1).getVisibility());
		Screens.shoot(guide, "guide-2");
		guide.findViewById(R.id.btnJump).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void enableAutoBackupTurnsItOn() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Auto-compress starts off in a fresh app, so this flip shows that the second page's
		// button is what turned it on.
		assertFalse(Util.isAutoCompress());
		pageButton(pager, 1).performClick();
		assertTrue(Util.isAutoCompress());
		assertTrue(guide.isFinishing());
	}

	/** Photos the backup service saw are counted when the guide closes: the "can save X" notification opens the intro. */
	@Test
	public void closingTheGuideScansAndNotifiesWhatCanBeSaved() throws Exception {
		// The provider is registered before any scan, so the app's media queries and Screens.photo
		// both reach MediaStoreStandIn.
		Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent service = shadowOf(app).getNextStartedService(); // the Application starts AutoBackupService
		// Creating the service and delivering one start command runs its scan, which is what
		// records the photo written next.
		Robolectric.buildService(com.qihoo.yunpan.core.service.AutoBackupService.class, service).create().startCommand(0, 1);
		File photo = Screens.photo(GalleryPaths.CAMERA_PATH, "IMG_1.jpg", 1); // the service's scan records it
		// The photo must be queued before the guide opens, so that closing the guide has a seen
		// photo to count.
		Screens.waitFor(() -> GlobalManager.getInstance().getContactsSync().isQueued(photo.getPath()));

		com.android.fastergallery.app.Gallery gallery = Robolectric.buildActivity(com.android.fastergallery.app.Gallery.class).setup().get();
		// Gallery starts the guide itself here, and reusing that intent opens the guide exactly as
		// Gallery asked for it.
		Intent guideIntent = shadowOf(gallery).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		pageButton((ViewPager) guide.findViewById(R.id.viewPager), 0).performClick();
		assertTrue(guide.isFinishing());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted from background work, so the test polls for it instead of
		// asserting at once.
		Screens.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification note = shadowOf(nm).getAllNotifications().get(0);
		// Only one photo was scanned, so the byte size in the title is that file's length.
		assertEquals(app.getString(R.string.up_notification_show_needtitle, Util.formatByteSize(photo.length())),
				note.extras.getString(Notification.EXTRA_TITLE));

		// The intent saved inside the notification's PendingIntent opens the intro screen as a tap
		// on the notification would.
		Intent opened = shadowOf(note.contentIntent).getSavedIntent();
		GuideBackupActivity intro = Robolectric.buildActivity(GuideBackupActivity.class, opened).setup().get();
		TextView count = (TextView) intro.findViewById(R.id.save_count);
		// Both the count text and the compress dialog come from background work, so the test waits
		// for both before the screenshot.
		Screens.waitFor(() -> count.getText().toString().contains("1") && intro.compressDialog != null);
		Screens.shoot(intro, "backup_intro_photos");
	}

	/** A photo no scan has seen is only recorded when the guide closes: nothing to announce yet. */
	@Test
	public void closingTheGuideOnlyRecordsAnUnseenPhoto() throws Exception {
		Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
		// No AutoBackupService runs in this test, so no scan has seen this photo before the guide
		// closes.
		File photo = Screens.photo(GalleryPaths.CAMERA_PATH, "IMG_1.jpg", 1);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		pageButton((ViewPager) guide.findViewById(R.id.viewPager), 0).performClick();
		Screens.waitFor(() -> GlobalManager.getInstance().getContactsSync().isQueued(photo.getPath()));
		NotificationManager nm = (NotificationManager) guide.getSystemService(Context.NOTIFICATION_SERVICE);
		// The photo is now queued but nothing was announced, which is the difference from the test
		// above.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	/**
	 * Returns the button whose text matches the wanted page's label: open_autobackup for page 1,
	 * and fs_setting_backup_open for any other number. Only pages the pager currently holds as
	 * children are searched, and when none matches the test fails with an AssertionError.
	 */
	private static View pageButton(ViewPager pager, int page) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.button);
			CharSequence want = pager.getContext().getString(page == 1 ? R.string.open_autobackup : R.string.fs_setting_backup_open);
			if (want.equals(((android.widget.Button) button).getText().toString())) return button;
		}
		throw new AssertionError("no page " + page);
	}
}
