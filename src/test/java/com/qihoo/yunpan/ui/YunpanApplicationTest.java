/*
 * Checks what the application's onCreate does with and without a saved user: whether a
 * GlobalManager exists afterwards, which database it opens, and which service is started.
 * Robolectric has already run onCreate by the time a test gets the application. The second test
 * calls onCreate again after each change to the saved user. It drops the manager at the end so
 * that the other test, which expects none, cannot see it.
 */
package com.qihoo.yunpan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.service.AutoBackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YunpanApplicationTest {

    /** With no saved user the manifest's Application starts signed out and starts the auto-backup service, which stays (sticky) and signs no one in. */
    @Test
    public void onCreateWithNoSavedUserStaysSignedOutAndStartsTheBackupService() {
        YunpanApplication app = (YunpanApplication) RuntimeEnvironment.getApplication();
        assertNull(User.load(PreferenceManager.getDefaultSharedPreferences(app)));
        assertNull(GlobalManager.peekInstance());

        // The service that onCreate started is only recorded. It is built and driven here, with
        // flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoBackupService.class.getName(), started.getComponent().getClassName());
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class, started).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        assertNull(GlobalManager.peekInstance());
    }

    /** A saved user is signed back in at start (main__<qid>.db opened); one saved without its API host is not. */
    @Test
    public void onCreateRestoresOnlyACompleteSavedUser() {
        YunpanApplication app = (YunpanApplication) RuntimeEnvironment.getApplication();
        // A manager left from earlier would hide whether onCreate creates one.
        dropManager();
        com.qihoo.fastergallery.Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        User user = new User();
        user.username = "bob";
        user.userCenterUser.qid = "2002";
        // Saved with a qid but no API host, so onCreate leaves the user signed out.
        user.save(PreferenceManager.getDefaultSharedPreferences(app));
        app.onCreate();
        assertNull(GlobalManager.peekInstance());

        // With the host filled in, the same user is complete, and onCreate signs it back in and
        // opens the database named after qid 2002.
        user.userConfig.apiUrl.host = "api.example";
        user.save(PreferenceManager.getDefaultSharedPreferences(app));
        app.onCreate();
        GlobalManager gm = GlobalManager.peekInstance();
        try {
            assertEquals("2002", gm.getUser().userCenterUser.qid);
            assertTrue(gm.getState().primaryStore.readableDatabase().getPath().endsWith("main__2002.db"));
        } finally {
            dropManager();
        }
    }

    /**
     * Stops the manager, then destroys it. With no manager there is nothing to do.
     */
    private static void dropManager() {
        GlobalManager gm = GlobalManager.peekInstance();
        if (gm != null) {
            gm.stop();
            gm.destroy();
        }
    }
}
