package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import com.qihoo.yunpan.core.beans.Counters;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaBackupManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    static ArrayList<Counters> load(MediaBackupManager backup) {
        ArrayList<ArrayList<Counters>> log = new ArrayList<ArrayList<Counters>>();
        backup.queueLoadUserDaily(new Mapper<ArrayList<Counters>>() {
            public Object encode(ArrayList<Counters> rows) { synchronized (log) { log.add(rows); } return null; }
            public Object decode(Object e) { return null; }
        });
        for (int i = 0; i < 100; i++) {
            synchronized (log) {
                if (!log.isEmpty()) return log.get(0);
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { break; }
        }
        return new ArrayList<Counters>();
    }

    /** The backup log (BackupDetialActivity's query): one row per day, sizes and counts of a day summed. */
    @Test
    public void backupLogHasOneRowPerDay() throws Exception {
        GlobalManager global = SignedIn.start();
        MediaBackupManager backup = global.getContactsBackup();
        backup.queueInsertUpdateUserDaily("2020", "11", "3", null, 1000L, null);
        for (int i = 0; i < 2; i++) {
            backup.queueUpdateUserSpaceDaily(300L);
            backup.queueUpdateOptimizedCountDaily(1L);
        }
        ArrayList<Counters> rows = new ArrayList<Counters>();
        // the writes run on the manager's workers: read the log until today's two savings are in
        assertTrue(SignedIn.waitFor(() -> {
            rows.clear();
            rows.addAll(load(backup));
            return rows.size() == 2 && rows.stream().anyMatch(c -> c.getSaveCount() == 2 && c.getSaveSize() == 600);
        }));
        Counters today = rows.stream().filter(c -> c.getYear() != 2020).findFirst().get();
        Counters earlier = rows.stream().filter(c -> c.getYear() == 2020).findFirst().get();
        assertEquals(Util.getCurrentDay(), String.valueOf(today.getDay()));
        assertEquals(3, earlier.getDay());
        assertEquals(600, today.getSaveSize());
        assertEquals(1000, earlier.getSaveSize());
        assertEquals(11, earlier.getMonth());
        assertEquals(0, earlier.getSaveCount());
    }

    /** With no albums chosen the scan takes the camera album only (here the two-argument scan un-hiding an album runs). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void withoutChosenAlbumsTheScanTakesTheCameraAlbum() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        java.io.File camera = com.qihoo.fastergallery.activity.Screens.photo(com.android.fastergallery.util.GalleryPaths.CAMERA_PATH, "C.jpg", 1);
        java.io.File trip = com.qihoo.fastergallery.activity.Screens.photo(com.qihoo.yunpan.core.config.SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Trip", "T.jpg", 2);
        GlobalManager global = SignedIn.start();
        global.getContactsBackup().queueTotalPhotosSize(true, false);
        assertTrue(SignedIn.waitFor(() -> global.getContactsSync().isQueued(camera.getPath())));
        assertFalse(global.getContactsSync().isQueued(trip.getPath()));
    }
}
