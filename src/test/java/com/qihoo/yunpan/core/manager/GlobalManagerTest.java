/*
 * Covers two GlobalManager concerns: how MessageDispatcher delivers when listeners unsubscribe
 * from inside onMessage, and logout after a real sign-in through SignedIn. The logout test takes
 * the upload and download managers before logging out so the same instances can be checked
 * afterwards. It then checks the saved user, the logged-in flag, both managers' cancelled flags
 * and the yunpan.finish broadcast.
 */
package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.util.MessageDispatcher;
import com.qihoo.yunpan.core.manager.util.MessageListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /** Listeners may leave while a message is delivered, and each still gets that message. */
    @Test
    public void listenersLeavingDuringDeliveryAllGetTheMessage() {
        MessageDispatcher bus = new MessageDispatcher();
        // A one-element array serves as a counter the local class can increment.
        int[] delivered = new int[1];
        class Leaving implements MessageListener {
            public Object onMessage(int type, Object... args) {
                // Each listener removes itself before counting, so post must keep delivering while
                // the list changes under it; a count of 2 proves the second listener was still
                // reached.
                bus.unsubscribe(this);
                delivered[0]++;
                return null;
            }
        }
        bus.subscribe(new Leaving());
        bus.subscribe(new Leaving());
        bus.post(1);
        assertEquals(2, delivered[0]);
    }

    /** Log out clears the saved user, stops the queues and tells the screens to finish. */
    @Test
    public void logoutClearsTheUserAndStopsTheManagers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalManager global = SignedIn.start();
        // SignedIn.start leaves the user saved in the default shared preferences, which logout
        // must clear.
        assertNotNull(User.load(PreferenceManager.getDefaultSharedPreferences(app)));
        assertTrue(global.isLoggedIn());
        UploadManager uploads = global.getUploadDisk();
        DownloadManager downloads = global.getDownloadDisk();

        global.logout(app, true);
        SignedIn.waitFor(() -> false || !global.isLoggedIn());
        assertNull(User.load(PreferenceManager.getDefaultSharedPreferences(app)));
        assertFalse(global.isLoggedIn());
        assertTrue(uploads.isCancelled());
        assertTrue(downloads.isCancelled());
        // Robolectric keeps every broadcast the application sends, so the finish intent can be
        // found by its action.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "yunpan.finish".equals(i.getAction())));
    }
}
