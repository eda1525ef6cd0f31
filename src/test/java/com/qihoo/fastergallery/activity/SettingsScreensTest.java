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

import standin.CloudServer;
import standin.FeedbackInbox;
import standin.StandIns;

/** The screens Gallery's settings open: hidden albums, FAQ, feedback, licence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreensTest {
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

	/** Opens Gallery, taps the setting and starts the screen by the intent Gallery sent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T fromSettings(int settingId) throws Exception {
		Util.setBooleanPref(com.qihoo.yunpan.core.util.DeviceUtil.getVersionName(
				org.robolectric.RuntimeEnvironment.getApplication()), true); // the guide was seen
		Gallery g = Robolectric.buildActivity(Gallery.class).setup().get();
		g.findViewById(settingId).performClick();
		Intent intent = shadowOf(g).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void unhidingAPathRemovesItFromTheListAndTheHiddenSet() throws Exception {
		Util.setHideAlbumPaths("/sdcard/DCIM/A,/sdcard/DCIM/B");
		HideAlbumsActivity screen = fromSettings(R.id.layoutHideAlbums);
		Screens.shoot(screen, "hide_albums");
		ListView list = (ListView) screen.findViewById(R.id.listView);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		String path = ((TextView) row.findViewById(R.id.textPath)).getText().toString();
		row.findViewById(R.id.btnDel).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(Util.getHideAlbumPathMap().containsKey(path));
		assertEquals(1, Util.getHideAlbumPathMap().size());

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
		Logger.logToFile("logcat", "upload failed"); // the log the feedback zips and attaches
		shadowOf(screen).clickMenuItem(R.id.ac_feed_submit);
		FeedbackInbox inbox = FeedbackInbox.of(cloud);
		Screens.waitFor(() -> screen.isFinishing());
		assertEquals(1, inbox.received.size());
		assertEquals("备份太慢", inbox.received.get(0).text);
		assertEquals("qq 12345", inbox.received.get(0).contact);
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(inbox.received.get(0).attachment))) {
			assertEquals("logcat.txt", zip.getNextEntry().getName());
		}
		assertEquals(screen.getString(R.string.feedback_submitted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		FeedBackActivity screen = fromSettings(R.id.layoutFeedBack);
		((EditText) screen.findViewById(R.id.feedback_content_edit)).setText("   ");
		shadowOf(screen).clickMenuItem(R.id.ac_feed_submit);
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
		try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户许可协议"));
		}
	}
}
