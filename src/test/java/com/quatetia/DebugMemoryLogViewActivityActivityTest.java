/*
 * Opens the memory-log viewer, turns the memory log on from its menu, makes the app log through
 * its own code paths, and reads the viewer's rows from the list adapter. Rows come out newest
 * first, as tag plus message. The tag filter is chosen in a multi-choice dialog and is kept when
 * the viewer is opened again. Logger.memoryLog and memoryLogEnabled are static, so setUp empties
 * the log and tearDown turns logging off for later tests.
 */
package com.quatetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.fastergallery.Device;
import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.Screens;
import com.qihoo.yunpan.codes.MessageCodes;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.beans.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The memory-log viewer: the app's log lines, newest first, only the chosen tags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugMemoryLogViewActivityActivityTest {
	/**
	 * Kept so a test can drive the viewer through pause, stop and destroy.
	 */
	private ActivityController<DebugMemoryLogViewActivityActivity> viewer;

	@Before
	public void setUp() {
		Device.network(ConnectivityManager.TYPE_WIFI);
		GlobalManager.getInstance(); // the app is up before the memory log is turned on
		// Emptied after the manager exists, so a test sees only the lines it causes.
		Logger.memoryLog.clear();
	}

	@After
	public void tearDown() {
		Logger.memoryLogEnabled = false;
	}

	/** Starts the viewer as its launch() does, from another screen. */
	private DebugMemoryLogViewActivityActivity open() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// launch only starts an intent from the caller. The viewer is then built from that
		// recorded intent, through create, start and resume.
		DebugMemoryLogViewActivityActivity.launch(caller);
		viewer = Robolectric.buildActivity(DebugMemoryLogViewActivityActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
		return viewer.get();
	}

	/** The tag and message of each row shown, top to bottom, after the next refresh. */
	private static List<String> rows(DebugMemoryLogViewActivityActivity screen) {
		// A second of main-looper time lets the viewer refresh its list before the adapter is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = screen.findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each item holds a tag, a message and a Long; only the first two make up a row.
			Triple<String, String, Long> item = (Triple<String, String, Long>) list.getAdapter().getItem(i);
			rows.add(item.first + " " + item.second);
		}
		return rows;
	}

	/** What the app logs: two user actions, then a 2008 answer its error handler deals with. */
	private static void appLogs() {
		// Two dispatched codes and one handled 2008 answer give three log lines under two tags.
		// The handler's callback does nothing here.
		MessageCodes.dispatchCode(101);
		MessageCodes.dispatchCode(102);
		ApiResponse answer = new ApiResponse();
		answer.errno = 2008;
		new ErrorHandler(GlobalManager.getInstance().getState(), () -> { }).handleError(new ApiException(answer));
	}

	@Test
	public void showsTheAppsLinesNewestFirstForTheChosenTags() throws Exception {
		DebugMemoryLogViewActivityActivity screen = open();
		shadowOf(screen).clickMenuItem(R.id.turn_on_memory_log);
		appLogs();
		// Newest first: the 2008 line, logged last, is on top, followed by 102 and then 101.
		assertEquals(List.of("eventf ## 处理2008", "user-actionf event 102", "user-actionf event 101"), rows(screen));
		Screens.shoot(screen, "debug_memory_log");

		shadowOf(screen).clickMenuItem(R.id.select_filter);
		AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		Screens.shoot(filter.getWindow().getDecorView(), "debug_memory_log_filter");
		// Every tag starts checked, including the first row.
		assertTrue(filter.getListView().isItemChecked(0));
		shadowOf(filter).clickOnItem(screen.allTags.indexOf("user-actionf")); // unchecks it
		// The choice takes effect on OK, leaving only the eventf line.
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(List.of("eventf ## 处理2008"), rows(screen));

		viewer.pause().stop().destroy(); // the choice stays for the next visit
		assertEquals(List.of("eventf ## 处理2008"), rows(open()));
	}

	@Test
	public void withTheMemoryLogOffNothingIsKept() throws Exception {
		DebugMemoryLogViewActivityActivity screen = open();
		// Turned on and then off before the app logs, so none of the three lines is kept.
		shadowOf(screen).clickMenuItem(R.id.turn_on_memory_log);
		shadowOf(screen).clickMenuItem(R.id.turn_off_memory_log);
		appLogs();
		assertTrue(rows(screen).isEmpty());
	}
}
