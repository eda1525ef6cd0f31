/*
 * Reads manager.listener when each message arrives, so the listener in place at delivery time, not
 * at posting time, is the one called.
 */
package com.qihoo360.accounts.sso.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Tells AccountManager's listener, on the looper it was given, of connection changes: what 1
 * connected, 2 disconnected, 3 failed (arg1 the error code).
 */
class WorkHandler extends Handler {

    final AccountManager manager;

    WorkHandler(AccountManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener set the message is dropped, not kept for a listener set later; unknown
        // what values are dropped as well.
        if (manager.listener == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                manager.listener.onConnected();
                break;
            case 2:
                manager.listener.onDisconnected();
                break;
            case 3:
                manager.listener.onError(msg.arg1);
                break;
            default:
                break;
        }
    }
}
