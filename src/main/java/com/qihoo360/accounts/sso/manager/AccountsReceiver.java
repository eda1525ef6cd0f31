/*
 * Turns the two account broadcasts into AccountsCallback calls on the monitor's callback, reading
 * the extras that each action carries.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

class AccountsReceiver extends BroadcastReceiver {
    final AccountsMonitor monitor;

    AccountsReceiver(AccountsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (DebugConfig.VERBOSE) Log.d("ACCOUNT.QihooAmMonitor", "onReceive: intent=" + intent);
        if ("com.qihoo360.accounts.action.ACCOUNTS_UPDATED".equals(action)) {
            // Missing extras default to 0, so an intent without them reaches the callback as
            // reason 0 and account 0.
            final int reason = intent.getIntExtra("reason", 0);
            final int account = intent.getIntExtra("key_accounts_changed_account", 0);
            // A null callback makes both actions no-ops.
            if (monitor.callback != null) {
                monitor.callback.onAccountsChanged(reason, account);
            }
        } else if ("com.qihoo360.accounts.action.OPERATION_CANCELED".equals(action)) {
            final long reqSn = intent.getLongExtra("request_sn", 0L);
            if (monitor.callback != null) {
                monitor.callback.onOperationCanceled(reqSn);
            }
        }
    }
}
