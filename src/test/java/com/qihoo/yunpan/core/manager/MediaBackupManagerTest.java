package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaBackupManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /** With no albums chosen the scan takes the camera album only (here the two-argument scan un-hiding an album runs). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void withoutChosenAlbumsTheScanTakesTheCameraAlbum() throws Exception {
        // Registered before the photos are written and before sign-in, so the scan can read them
        // through MediaStore.
        org.robolectric.Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        java.io.File camera = com.qihoo.fastergallery.activity.Screens.photo(com.android.fastergallery.util.GalleryPaths.CAMERA_PATH, "C.jpg", 1);
        java.io.File trip = com.qihoo.fastergallery.activity.Screens.photo(com.qihoo.yunpan.core.config.SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Trip", "T.jpg", 2);
        GlobalManager global = SignedIn.start();
        global.getContactsBackup().queueTotalPhotosSize(true, false);
        assertTrue(SignedIn.waitFor(() -> global.getContactsSync().isQueued(camera.getPath())));
        // Checked only once the camera photo is queued, so the scan has run far enough to have
        // listed the photos.
        assertFalse(global.getContactsSync().isQueued(trip.getPath()));
    }
}
