/*
 * Forwards the system's bind callbacks to the manager's main-looper handler, posting 11 with the
 * binder as obj on connect and 12 on disconnect, the same values as MSG_SERVICE_CONNECTED and
 * MSG_SERVICE_DISCONNECTED.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

class ManagerServiceConnection implements ServiceConnection {

    final AccountManager manager;
    ManagerServiceConnection(final AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d("ACCOUNT.QihooAccountManager", "onServiceConnected: cn=" + cn + ", binder=" + binder);
        }
        manager.mainHandler.obtainMessage(11, binder).sendToTarget();
    }

    @Override
    public void onServiceDisconnected(ComponentName cn) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d("ACCOUNT.QihooAccountManager", "onServiceDisconnected: cn=" + cn);
        }
        manager.mainHandler.obtainMessage(12).sendToTarget();
    }

}
