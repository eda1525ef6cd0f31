/*
 * Tests photo compression. One test calls ExifHelper.compressImage directly on a 1200 x 900 JPEG.
 * The other signs in through SignedIn, lists two camera photos with the CompressManager that
 * getContactsSync returns, and waits for the whole chain: compressing in place, tagging,
 * notifying, recording the day's saving and uploading. Progress is read from the compress table in
 * the shared secondary database, polling for img_opt_status 1001 on both photos. NATIVE graphics
 * mode gives real Bitmap encoding and decoding, so file sizes and dimensions are genuine.
 */
package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.qihoo.yunpan.core.service.AutoBackupServiceTest;
import com.qihoo.yunpan.core.util.ExifHelper;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /**
     * Returns img_opt_status for a local path, or -1 when no row exists yet, so polling can begin
     * before the photo has been listed.
     */
    static long compressed(GlobalManager global, String path) {
        try (Cursor c = global.getState().secondaryStore.readableDatabase().rawQuery(
                "select img_opt_status from compress where img_local_path=?", new String[] {path})) {
            return c.moveToNext() ? c.getLong(0) : -1;
        }
    }

    /** A size limit gives a copy of that size, also where the photo is decoded at a sample size above one. */
    @Test
    public void limitedCopyHasTheLimitsSize() throws Exception {
        File photo = AutoBackupServiceTest.photo("L.jpg", 9); // 1200 x 900
        File copy = new File(photo.getParent(), "L-500.jpg");
        // The limits are 500 by 500, and the 4:3 source is bound by its width: 1200 x 900 scaled
        // by 500/1200 gives 500 x 375.
        assertNotNull(ExifHelper.compressImage(photo.getPath(), copy.getPath(), 500, 500));
        // inJustDecodeBounds reads only the header dimensions, so the asserts check the written
        // file without decoding its pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getPath(), bounds);
        assertEquals(500, bounds.outWidth);
        assertEquals(375, bounds.outHeight);
    }

    /** Listed photos are compressed in place, counted in today's statistics and then uploaded. */
    @Test
    public void compressesInPlaceRecordsSavingAndUploads() throws Exception {
        GlobalManager global = SignedIn.start();
        Util.setAutoCompress(true);
        File a = AutoBackupServiceTest.photo("A.jpg", 7), b = AutoBackupServiceTest.photo("B.jpg", 8);
        long before = a.length() + b.length();
        CompressManager compress = global.getContactsSync();
        compress.addCompressList(new ArrayList<String>(Arrays.asList(a.getPath(), b.getPath())));
        compress.resumeAllJobs();
        // The same condition is polled twice, which gives compression two full polling rounds
        // before the test fails.
        assertTrue(SignedIn.waitFor(() -> compressed(global, a.getPath()) == 1001 && compressed(global, b.getPath()) == 1001)
                || SignedIn.waitFor(() -> compressed(global, a.getPath()) == 1001 && compressed(global, b.getPath()) == 1001));
        long saved = before - a.length() - b.length();
        assertTrue(saved > 0);
        // Compression writes a UserComment EXIF tag beginning with NID: into the photo file
        // itself.
        assertTrue(new ExifInterface(a.getPath()).getAttribute("UserComment").startsWith("NID:"));

        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(SignedIn.waitFor(() -> !org.robolectric.Shadows.shadowOf(nm).getAllNotifications().isEmpty()));
        // The title must be the string formatted with the count 2, one for each compressed photo.
        android.app.Notification saving = org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.qihoo.fastergallery.R.string.up_notification_auto_title, 2),
                saving.extras.getString(android.app.Notification.EXTRA_TITLE));

        // A one-element array lets the callback store its result where the polling lambda can read
        // it.
        long[][] today = new long[1][];
        // Asks for the statistics of the last one day; the Mapper receives them in encode.
        global.getContactsBackup().queueLoadUserRecentlyLimitDaily(1L, new Mapper<long[]>() {
            public Object encode(long[] v) { today[0] = v; return null; }
            public Object decode(Object e) { return null; }
        });
        assertTrue(SignedIn.waitFor(() -> today[0] != null));
        // measured before the NID tag (a few bytes) is written into each photo
        assertEquals(saved, today[0][0], 1024);
        assertEquals(2, today[0][1]);
        assertTrue(SignedIn.waitFor(() -> {
            try {
                return CloudFiles.last.listFiles(SignedIn.account.qid).size() == 2;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
