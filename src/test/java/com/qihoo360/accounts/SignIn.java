/*
 * Lets Robolectric tests reach the app's account service over a real binding and wait for
 * asynchronous work. accountService binds the way the app does and blocks, through await, until
 * the connection arrives. await is the loop every sign-in test uses to let main-looper callbacks
 * run while background threads finish.
 */
package com.qihoo360.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers for the sign-in tests: a look into the account service, and waiting. */
public class SignIn {
    /**
     * Binds the manifest's account service as the app does (surefire runs Robolectric with real
     * bound services), to read what it holds.
     */
    public static AccountServiceInterface accountService() throws InterruptedException {
        // A one-element array, because the anonymous connection can only write through an
        // effectively final variable.
        final AccountServiceInterface[] bound = new AccountServiceInterface[1];
        // The action, together with this app's package, selects the manifest's service;
        // sdk_version is sent as 1.
        Intent intent = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // onServiceConnected is delivered on the main looper, which await runs until the binder
        // has been wrapped.
        RuntimeEnvironment.getApplication().bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = AidlAccountService.asInterface(service);
            }

            // Nothing is cleared on disconnect, so the interface already returned stays as it was.
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        await(() -> bound[0] != null);
        return bound[0];
    }

    /** Runs the main looper until done is true, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // The looper runs before each check so that posted callbacks can make the condition
            // true. The 10 ms sleep between checks gives background threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            // Throwing an AssertionError turns a stuck wait into a test failure rather than a
            // hang.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
