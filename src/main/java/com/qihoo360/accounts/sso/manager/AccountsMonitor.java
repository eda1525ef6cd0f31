package com.qihoo360.accounts.sso.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.qihoo360.accounts.base.common.DebugConfig;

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

        context.registerReceiver(receiver, filter);
    }

    public final void close() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            if (DebugConfig.logErrors)
                Log.e(TAG, "[close]unregisterReceiver exception:" + e.toString());
        }
    }
}
