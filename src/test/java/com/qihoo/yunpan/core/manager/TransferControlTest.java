package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qihoo.fastergallery.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class TransferControlTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /**
     * The connectivity broadcast, delivered by idling the main looper, lets the app's receivers
     * see the new network type.
     */
    static void network(int type) {
        Device.network(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the row id for a remote path, or -1 while no row exists yet, which the waits treat
     * as not ready.
     */
    static long id(GlobalManager global, String fpath) {
        return UploadManagerTest.count(global, "select _id from upload_disk where fpath='" + fpath + "'");
    }

    static int status(GlobalManager global, long id) {
        return UploadManagerTest.count(global, "select status from upload_disk where _id=" + id);
    }

    /**
     * Wi-Fi only on a cellular network: queued uploads wait; one is paused, one cancelled; Wi-Fi
     * back resumes the rest, and resuming the paused one uploads it.
     */
    @Test
    public void pauseResumeCancelAndWifiOnly() throws Exception {
        GlobalManager global = SignedIn.start();
        network(ConnectivityManager.TYPE_MOBILE);
        UploadManager uploads = global.getUploadDisk();
        // Each file gets its own seed character, so the three uploads have different contents.
        for (String name : new String[] {"a", "b", "c"}) {
            uploads.uploadFile(UploadManagerTest.photo(name + ".jpg", 200 * 1024, name.charAt(0)), "/p/" + name + ".jpg");
        }
        assertTrue(SignedIn.waitFor(() -> id(global, "/p/c.jpg") > 0 && id(global, "/p/a.jpg") > 0 && id(global, "/p/b.jpg") > 0));
        long a = id(global, "/p/a.jpg"), b = id(global, "/p/b.jpg"), c = id(global, "/p/c.jpg");
        uploads.pause(a);
        uploads.cancel(b);
        assertTrue(SignedIn.waitFor(() -> status(global, a) == 1000 && status(global, b) == -1));
        // On cellular with the Wi-Fi-only rule, no file body has been sent for any of the three.
        assertFalse(SignedIn.cloud.calls.contains("Upload.uploadFile"));

        network(ConnectivityManager.TYPE_WIFI);
        // Advances the main looper eleven seconds, so work delayed after the network change can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(SignedIn.waitFor(() -> status(global, c) == 10000));
        assertEquals(1000, status(global, a));
        assertNull(CloudFiles.last.find(SignedIn.account.qid, "/p/b.jpg"));

        uploads.resume(a);
        assertTrue(SignedIn.waitFor(() -> status(global, a) == 10000));
        assertNotNull(CloudFiles.last.find(SignedIn.account.qid, "/p/a.jpg"));
    }
}
