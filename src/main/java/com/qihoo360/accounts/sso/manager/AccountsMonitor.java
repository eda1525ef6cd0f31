/*
 * Registers a broadcast receiver for the accounts-updated and operation-canceled actions as soon
 * as it is constructed, and AccountsReceiver forwards those broadcasts to the given callback. The
 * registration stays in place until close() is called.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

public class AccountsMonitor {

    private static final String TAG = "ACCOUNT.QihooAmMonitor";

    final AccountsCallback callback;
    private final Context context;
    private final AccountsReceiver receiver;


    public AccountsMonitor(Context context, AccountsCallback callback) {
        this.context = context;
        this.callback = callback;
        receiver = new AccountsReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        filter.addAction("com.qihoo360.accounts.action.OPERATION_CANCELED");

        // RECEIVER_EXPORTED exists only from API 33, so older devices use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= 33) {
            // The account service of another app sends these, so the receiver is exported.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public final void close() {
        // Unregistering a receiver that is not registered, for example on a second close(),
        // throws; that exception is logged and ignored.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR)
                Log.e(TAG, "[close]unregisterReceiver exception:" + e.toString());
        }
    }
}
