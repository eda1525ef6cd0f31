package com.qihoo360.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.accounts.sso.svc.AccountService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers for the sign-in tests: the account service bound as Android binds it, and waiting. */
public class SignIn {
    /** Creates the manifest's AccountService and hands its binder to the app's bindService calls. */
    public static AccountServiceInterface bindAccountService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.qihoo360.accounts.action.START_SERVICE").putExtra("sdk_version", 1);
        AccountService service = Robolectric.buildService(AccountService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AccountService.class),
                service.onBind(intent));
        return AidlAccountService.asInterface(service.onBind(intent));
    }

    /** Runs the main looper until done is true, for at most five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
