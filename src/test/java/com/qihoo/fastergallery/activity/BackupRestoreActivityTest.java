/*
 * Robolectric tests that drive the restore screen against a signed-in session whose cloud store
 * holds random-byte photos under this device's camera folder. Each test starts the session, gives
 * the device 200 MB of free space, fills the store, builds the activity and clicks start. It then
 * polls the views or the download database through SignedIn.waitFor until the state it expects
 * appears. tearDown ends the session after every test, and the helpers give reproducible content,
 * the cloud folder path and the text of a view.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.qihoo.fastergallery.Device;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Random;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {
    @After
    public void tearDown() {
        // Ends the session that each test opened with SignedIn.start, so no test inherits
        // another's sign-in or running downloads.
        SignedIn.stop();
    }

    /**
     * The same size and seed always give the same bytes, so a test can compare a restored file
     * with the array it stored; for example, bytes(1000, 1) twice gives equal arrays.
     */
    static byte[] bytes(int size, long seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    String folder() {
        // The result ends in "/Camera/", so a file name is simply appended, as in folder() +
        // "IMG_A.jpg"; the device suffix ties the folder to this device.
        return GalleryConfig.CLOUD_PHONE_PATH + "-" + AppConfig.getDeviceIdSuffix(RuntimeEnvironment.getApplication()) + "/Camera/";
    }

    static String text(BackupRestoreActivity screen, int id) {
        TextView v = screen.findViewById(id);
        // Returns null when the current layout has no such view, which the polls treat as "not
        // shown yet" rather than as a failure.
        return v == null ? null : v.getText().toString();
    }

    /**
     * This device's backed-up camera photos come back into the restore folder byte for byte; the
     * count rises while they come, and the end screen shows.
     */
    @Test
    public void restoresBackedUpPhotos() throws Exception {
        SignedIn.start();
        // 200L << 20 is 200 × 1,048,576 = 209,715,200 bytes, well above the roughly 4.1 MB the two
        // photos need.
        Device.freeSpace(200L << 20);
        byte[] a = bytes(200 * 1024, 1), b = bytes(4000 * 1024, 2); // b takes several rounds of blocks after a is done
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_A.jpg", a);
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_B.jpg", b);
        // Each block is delayed 400 ms, so the count and speed views hold intermediate values long
        // enough for the polling loop to sample them.
        CloudFiles.last.blockDelayMs = 400;

        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        screen.findViewById(R.id.btnStart).performClick();
        // The sets gather every distinct value seen during the restore, because by the end only
        // the final texts remain on screen.
        Set<String> counts = new HashSet<String>(), speeds = new HashSet<String>();
        File ra = new File(GalleryConfig.DOWNLOADED_PATH, "IMG_A.jpg"), rb = new File(GalleryConfig.DOWNLOADED_PATH, "IMG_B.jpg");
        // Each poll samples both views and stops once the end text exists; waitFor returns false
        // if that never happens.
        assertTrue(SignedIn.waitFor(() -> {
            String count = text(screen, R.id.text_restore_count);
            if (count != null) counts.add(count);
            String speed = text(screen, R.id.text_restore_speed);
            if (speed != null) speeds.add(speed);
            return text(screen, R.id.restore_over_text) != null;
        }));
        assertArrayEquals(a, Files.readAllBytes(ra.toPath()));
        assertArrayEquals(b, Files.readAllBytes(rb.toPath()));
        // A count formatted with 1 must have appeared: it shows after IMG_A finishes while IMG_B
        // is still downloading.
        assertTrue(counts.toString(), counts.contains(screen.getString(R.string.fs_restore_count, 1)));
        assertTrue(speeds.toString(), speeds.stream().anyMatch(s -> !s.startsWith("0"))); // the measured download speed shows
        assertEquals(screen.getString(R.string.fs_restore_over), text(screen, R.id.restore_over_text));
        // The finished notification the manager posts opens the restore screen.
        android.app.NotificationManager nm = (android.app.NotificationManager) screen.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification is posted from background work, so the test waits for it rather than
        // checking at once.
        assertTrue(SignedIn.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent, whose
        // target is checked next.
        android.content.Intent opened = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(BackupRestoreActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** With an upload running the screen says so and starts nothing; without Wi-Fi it asks for it. */
    @Test
    public void preChecksStopTheRestore() throws Exception {
        GlobalManager global = SignedIn.start();
        Device.freeSpace(200L << 20);
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_A.jpg", bytes(1000, 1));
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        // The upload disk is marked busy before the click, so the first pre-check is the one that
        // fires.
        global.getUploadDisk().setWorking(true);
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals(screen.getString(R.string.error_on_backuping), ShadowToast.getTextOfLatestToast());

        // Clearing the busy flag lets the second click get past the upload check and reach the
        // network check.
        global.getUploadDisk().setWorking(false);
        Device.network(ConnectivityManager.TYPE_MOBILE);
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals(screen.getString(R.string.error_no_wifi), ShadowToast.getTextOfLatestToast());
        // The predicate never holds, so this only lets time pass for any background work before
        // checking that none reached the cloud.
        SignedIn.waitFor(() -> false);
        // No node-list call in the recorded cloud calls means no listing of the backed-up photos
        // was requested.
        assertFalse(SignedIn.cloud.calls.contains("MFile.getNodeListV2"));
        // The start button is still there, so the screen never moved on to its restore layout.
        assertNotNull(screen.findViewById(R.id.btnStart));
    }

    /** Cancelling mid-way stops the downloads and tells how many photos were not restored. */
    @Test
    public void cancelReportsWhatWasNotRestored() throws Exception {
        GlobalManager global = SignedIn.start();
        Device.freeSpace(200L << 20);
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_0.jpg", bytes(100 * 1024, 0));
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_1.jpg", bytes(3000 * 1024, 1));
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_2.jpg", bytes(3000 * 1024, 2));
        CloudFiles.last.blockDelayMs = 1000; // slow enough that no large photo can finish before the cancel
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        screen.findViewById(R.id.btnStart).performClick();
        // True once the count reads 1, which happens when the small IMG_0 has finished while the
        // two large photos are still downloading.
        java.util.function.BooleanSupplier oneRestored = () -> screen.getString(R.string.fs_restore_count, 1).equals(text(screen, R.id.text_restore_count));
        // A second wait gives one more full timeout before the test fails.
        assertTrue(SignedIn.waitFor(oneRestored) || SignedIn.waitFor(oneRestored)); // on a loaded machine the first count can come late
        screen.findViewById(R.id.btnCancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the dialog's confirm click before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // IMG_1 and IMG_2 were still downloading, so the abort message is formatted with 2.
        assertEquals(screen.getString(R.string.user_manual_abort, 2), text(screen, R.id.restore_over_text));
        assertFalse(global.getDownloadDisk().isRestoring());
        // Waits so that any download left running would have time to write its file before the
        // check below.
        SignedIn.waitFor(() -> false);
        assertFalse(new File(GalleryConfig.DOWNLOADED_PATH, "IMG_2.jpg").exists());
    }

    /** Wi-Fi lost mid-restore and back: the photo that had some blocks comes back whole. */
    @Test
    public void restoreGoesOnWhenWifiIsBack() throws Exception {
        GlobalManager global = SignedIn.start();
        Device.freeSpace(200L << 20);
        byte[] b = bytes(3000 * 1024, 2);
        CloudFiles.last.putFile(SignedIn.account.qid, folder() + "IMG_B.jpg", b);
        CloudFiles.last.blockDelayMs = 400;
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        screen.findViewById(R.id.btnStart).performClick();
        // The download_disk table records per-file progress; a row with progress > 0 means at
        // least one block has landed.
        android.database.sqlite.SQLiteDatabase db = global.getState().primaryStore.readableDatabase();
        java.util.function.BooleanSupplier someBlocks = () -> android.database.DatabaseUtils.longForQuery(db, "select count(*) from download_disk where progress>0", null) > 0;
        assertTrue(SignedIn.waitFor(someBlocks) || SignedIn.waitFor(someBlocks));
        // Switches to mobile and then back to Wi-Fi, broadcasting a connectivity change each time,
        // so the restore sees the loss and the return.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            Device.network(type);
            screen.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Advances the main looper's clock by 11 seconds, so any delayed work posted for the
            // change runs.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        }
        File rb = new File(GalleryConfig.DOWNLOADED_PATH, "IMG_B.jpg");
        // Retries once with a second full timeout, since the resumed download can take longer than
        // one wait.
        assertTrue(SignedIn.waitFor(rb::exists) || SignedIn.waitFor(rb::exists));
        assertArrayEquals(b, Files.readAllBytes(rb.toPath()));
    }
}
