/*
 * Forwards each broadcast it receives to the PmEventMonitor given at construction and wraps the
 * call in debug logs; the monitor does all of the handling.
 */
package com.qihoo360.accounts.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

class PmEventReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor; handleEvent is called synchronously inside onReceive with the
     * broadcast's context and intent.
     */
    final PmEventMonitor listener;

    PmEventReceiver(final PmEventMonitor listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "onReceive intent=" + intent);
        }
        listener.handleEvent(context, intent);
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "onReceive done");
        }
    }

    private static final String TAG = "ACCOUNT.PmEventReceiver";
}
