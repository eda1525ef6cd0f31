/*
 * Runs the account service behind AccountService. start, unless the stop flag file exists, marks
 * the service in use, builds an AccountsModel and an AccountServiceStub over it, and registers a
 * PmEventMonitor. The started field makes repeated start or stop calls act only once each. Package
 * events come back through CallbackForwarder into dispatchCallback. getBinder returns the stub
 * only when the service is not disabled and the caller's sdk_version is at least 1.
 */
package com.qihoo360.accounts.sso.svc.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.PmEventListener;
import com.qihoo360.accounts.util.PmEventMonitor;
import com.qihoo360.accounts.util.ServiceFlagUtils;
import com.qihoo360.accounts.sso.svc.store.AccountsModel;

import java.io.File;

public class AccountServiceImplement {

    private static final String TAG = "ACCOUNT.AccountServiceImplement";

    /**
     * Field initializers run in order, so the listener exists before the monitor that is given it.
     */
    private final PmEventListener listener = new CallbackForwarder(this);
    private final PmEventMonitor broadcaster = new PmEventMonitor(listener);
    private final Context context;

    private AccountsModel serviceStub;
    private AccountServiceStub binder;
    /**
     * Set only when startServices runs, so stop tears down only what start built.
     */
    private boolean started;

    public AccountServiceImplement(Context context) {
        this.context = context;
    }

    public void start() {
        if (DebugConfig.LOG_DEBUG)
            Log.d(TAG, context.getPackageName() + ": onCreate");

        File f = ServiceFlagUtils.getStopFlagFile(context);
        // Returning here leaves started false, so a later stop does nothing.
        if (f != null && f.exists()) {
            // Disabled
            return;
        }
        if (!started) {
            started = true;
            startServices();
        }
    }

    public void stop() {
        if (DebugConfig.LOG_DEBUG)
            Log.d(TAG, context.getPackageName() + ": onDestroy");
        if (started) {
            started = false;
            stopServices();
        }
    }

    /**
     * A missing sdk_version extra defaults to 0 and is refused; 1 or more returns the current
     * binder.
     */
    public IBinder getBinder(Intent intent) {
        IBinder ret = null;
        if (intent != null && allowConnect()) {
            int requestVer = intent.getIntExtra("sdk_version", 0);
            if (requestVer < 1) {
                if (DebugConfig.LOG_ERROR)
                    Log.e(TAG, "can't bind, request ver=" + requestVer + " to low");
            } else {
                ret = binder;
            }
        }
        return ret;
    }

    private boolean allowConnect() {
        // Checked on every bind, so a stop file created after start refuses new binds while the
        // running service continues.
        File f = ServiceFlagUtils.getStopFlagFile(context);
        if (f != null && f.exists()) {
            // Disabled
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, "can't bind, service has disabled");
            return false;
        }
        return true;
    }

    private final void startServices() {
        // The in-use flag is written before the model and binder are built.
        ServiceFlagUtils.markInUse(context);
        serviceStub = new AccountsModel(context);
        binder = new AccountServiceStub(context, serviceStub);
        broadcaster.register(context);
    }

    private final void stopServices() {
        // The monitor is unregistered first, then the binder saves its blacklist.
        broadcaster.unregister(context);
        binder.saveBlacklist();
    }

    final void dispatchCallback(int type, String value) {
        // Only type 3 is handled, by removing the named package from the model; other types are
        // ignored.
        switch (type) {
        case 3:
            serviceStub.removePackage(value);
            return;
        }
    }
}
