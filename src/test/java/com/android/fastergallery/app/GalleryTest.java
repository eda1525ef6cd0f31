package com.android.fastergallery.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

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
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.MainProxyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.CloudServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GalleryTest {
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

	/** Runs the main looper until the condition holds, for a few seconds at most. */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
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
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : classOf(i);
	}

	private static Class<?> classOf(Intent i) {
		try {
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
		String expected = Util.buildTodaySummary(first, 3, 2L * 1024 * 1024, "");
		waitFor(() -> expected.equals(first.titleText.getText().toString()));
		ListView drawer = (ListView) first.findViewById(R.id.navdrawer);
		assertEquals(5 + 1, drawer.getCount()); // five entries and the settings footer
		assertTrue(first.findViewById(R.id.txv_photo).isSelected());
		assertEquals(GuideActivity.class, next(first));
		Robolectric.buildActivity(GuideActivity.class).setup();

		assertNull(next(start()));
	}

	@Test
	public void drawerEntriesAndSettingsOpenTheirScreens() throws Exception {
		Gallery g = start();
		shadowOf(g).getNextStartedActivity(); // the guide
		g.drawerLayout.openDrawer(android.support.v4.view.GravityCompat.START, false);
		com.qihoo.fastergallery.activity.Screens.shoot(g, "gallery_drawer");
		ListView drawer = (ListView) g.findViewById(R.id.navdrawer);
		drawer.performItemClick(null, 2, 2);
		assertTrue(g.findViewById(R.id.txv_cloud).isSelected());
		drawer.performItemClick(null, 3, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(GuideBackupActivity.class, next(g));
		drawer.performItemClick(null, 4, 4);
		assertEquals(GuideBackupActivity.class, next(g));
		Util.setAutoCompress(true);
		drawer.performItemClick(null, 4, 4);
		assertEquals(BackupActivity.class, next(g));
		g.findViewById(R.id.footerView).performClick();
		assertEquals(BackupActivity.class, next(g));

		int[] ids = { R.id.layoutAccount, R.id.layoutHideAlbums, R.id.layoutFeedBack, R.id.layoutSelectAlbum,
				R.id.layoutAnswer, R.id.layoutLincese, R.id.layoutRestore };
		Class<?>[] screens = { MainProxyActivity.class, HideAlbumsActivity.class, FeedBackActivity.class,
				SelectAlbumActivity.class, QuestionsActivity.class, LinceseActivity.class, BackupRestoreActivity.class };
		for (int i = 0; i < ids.length; i++) {
			g.findViewById(ids[i]).performClick();
			assertEquals(screens[i], next(g));
		}
	}
}
