package com.qihoo.yunpan.core.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.provider.MediaStore;

import com.android.fastergallery.util.GalleryPaths;
import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.SignedIn;
import com.qihoo.yunpan.core.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Random;

import standin.CloudFiles;
import standin.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoBackupServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // backup switched on, as the first-run guide's "enable backup" does
        Util.setAutoCompress(true);
    }

    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /** A camera photo with its EXIF block, in the camera folder. */
    public static File photo(String name, long seed) throws Exception {
        // Written into the camera folder itself, so the scan and backup treat it as a camera
        // photo.
        File dir = new File(GalleryPaths.CAMERA_PATH);
        dir.mkdirs();
        // Only every fourth pixel in each direction gets a random colour from the seeded
        // generator, so photos made with different seeds differ while drawing stays quick.
        Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        Random r = new Random(seed);
        for (int y = 0; y < 900; y += 4) for (int x = 0; x < 1200; x += 4) b.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        // The original-date tag gives the file an EXIF block, as a camera photo has.
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2026:12:01 10:00:00");
        exif.saveAttributes();
        return f;
    }

    /** Runs the service the way the app starts it (the intent onLogin sent). */
    ServiceController<AutoBackupService> startService() {
        // Takes the next started-service intent Robolectric recorded and checks that it names
        // AutoBackupService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoBackupService.class.getName(), started.getComponent().getClassName());
        // Delivers the intent with start id 1; the first test later sends start id 2 to run the
        // service a second time.
        return Robolectric.buildService(AutoBackupService.class, started).create().startCommand(0, 1);
    }

    static int calls(String method) {
        synchronized (SignedIn.cloud.calls) {
            return Collections.frequency(SignedIn.cloud.calls, method);
        }
    }

    static int cloudFiles() {
        try {
            return CloudFiles.last.listFiles(SignedIn.account.qid).size();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts upload_disk rows whose status is 0 or 1, or returns -1 when the query yields no row.
     */
    static int queued(GlobalManager global) {
        try (android.database.Cursor c = global.getState().primaryStore.readableDatabase()
                .rawQuery("select count(*) from upload_disk where status in (0,1)", null)) {
            return c.moveToNext() ? c.getInt(0) : -1;
        }
    }

    /**
     * Up to three rounds of waitFor, roughly 15 seconds of real time, to cover the longer
     * compress-then-upload chain.
     */
    static boolean waitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return SignedIn.waitFor(condition) || SignedIn.waitFor(condition) || SignedIn.waitFor(condition);
    }

    /** A new camera photo is compressed and reaches the cloud with no user action; it goes up once. */
    @Test
    public void newPhotoReachesTheCloudOnce() throws Exception {
        GlobalManager global = SignedIn.start();
        ServiceController<AutoBackupService> service = startService();
        MediaStoreStandIn.addImage(app, photo("IMG_1.jpg", 1));
        // Waits for one cloud file and an idle upload queue, so that no upload is still running
        // when the hash is compared.
        assertTrue(waitLong(() -> cloudFiles() == 1 && !global.getUploadDisk().isWorking()));
        File local = new File(GalleryPaths.CAMERA_PATH, "IMG_1.jpg");
        String cloudHash = CloudFiles.last.listFiles(SignedIn.account.qid).get(0).getString("file_hash");
        // The cloud hash must equal the hash of the local file as it is now, after compression
        // rewrote it in place.
        assertEquals(CloudFiles.fileHash(java.nio.file.Files.readAllBytes(local.toPath())), cloudHash);

        // A second start command, followed by a fixed wait (waitFor on false runs all its rounds),
        // must not reach Sync.getAddr again, so the count stays at the one call from the first
        // backup.
        service.startCommand(0, 2);
        Thread.sleep(1500);
        SignedIn.waitFor(() -> false);
        assertEquals(1, calls("Sync.getAddr"));
    }

    /** On a cellular network with backup on Wi-Fi only, nothing goes up. */
    @Test
    public void waitsOnCellularWithWifiOnly() throws Exception {
        GlobalManager global = SignedIn.start();
        // Switched to cellular after sign-in but before the service starts, so the photo only ever
        // appears on a cellular network.
        Device.network(ConnectivityManager.TYPE_MOBILE);
        startService();
        MediaStoreStandIn.addImage(app, photo("IMG_2.jpg", 2));
        // The photo still gets its upload row; only the sending is held back.
        assertTrue(waitLong(() -> queued(global) == 1));
        Thread.sleep(1000);
        SignedIn.waitFor(() -> false);
        // No Sync.getAddr call shows the upload never started, and the row is still counted as
        // queued.
        assertEquals(0, calls("Sync.getAddr"));
        assertEquals(1, queued(global));
    }
}
