package com.qihoo.yunpan.core.manager;

import android.net.ConnectivityManager;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;

import standin.Accounts;
import standin.CloudServer;
import standin.StandIns;

/** Test helper: the stand-ins running and a user signed in the way the app signs in (loginWithRetry, onLogin). */
public class SignedIn {
    public static CloudServer cloud;
    public static Accounts.Account account;

    public static GlobalManager start() throws Exception {
        // Setting the SHOWLOG environment variable sends Robolectric's log output to the console.
        if (System.getenv("SHOWLOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        Device.network(ConnectivityManager.TYPE_WIFI);
        cloud = StandIns.start();
        // nanoTime makes each username unique within a run.
        account = Accounts.add("user" + System.nanoTime(), "md5", true);
        User user = new User();
        user.username = account.username;
        user.userCenterUser.qid = account.qid;
        user.userCenterUser.q = account.q;
        user.userCenterUser.t = account.t;
        UserApi.loginWithRetry(user);
        GlobalManager global = GlobalManager.getInstance();
        global.onLogin(user);
        return global;
    }

    public static void stop() {
        if (standin.CloudFiles.last != null) standin.CloudFiles.last.blockDelayMs = 0;
        GlobalManager g = GlobalManager.peekInstance();
        if (g != null) g.destroy();
        if (cloud != null) StandIns.stop(cloud);
        cloud = null;
        Accounts.clear();
    }

    /**
     * Polls until the condition holds, for at most a few seconds; the clock of the app's loopers
     * moves on with the real time waited.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 100 rounds, each advancing the main looper 50 ms and then sleeping 50 ms, give about 5
        // seconds of both looper time and real time; the final check after the loop catches a
        // condition met during the last sleep.
        for (int i = 0; i < 100; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
