/*
 * Dispatches numeric message codes on the given looper to AccountManager's connection and
 * client-authorisation steps. Those steps therefore run one at a time on that looper, in the order
 * the messages were posted.
 */
package com.qihoo360.accounts.sso.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ServiceHandler extends Handler {

    final AccountManager manager;

    ServiceHandler(AccountManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                manager.reconnect();
                break;
            case 11:
                // Code 11 must carry the service IBinder in msg.obj; the cast fails for any other
                // object.
                AccountManager.accessHandleConnected(manager, (IBinder) (msg.obj));
                break;
            case 12:
                manager.handleDisconnected();
                break;
            case 21:
                manager.authorizeClients();
                break;
            case 22:
                manager.registerAuthClient();
                break;
            case 23:
                manager.onAuthClientFailed();
                break;
            case 24:
                manager.onAuthClientSuccess();
                break;
        }

        // Codes not listed fall through to the base Handler, whose handleMessage does nothing.
        super.handleMessage(msg);
    }
}
