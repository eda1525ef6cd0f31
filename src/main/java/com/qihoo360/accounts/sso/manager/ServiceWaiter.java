/*
 * Turns the asynchronous service listener into a blocking wait. It creates an AccountManager on
 * the main looper with itself as the listener, and awaitConnection blocks the caller until any of
 * the three listener callbacks sets done. Only onConnected also sets connected, so isConnected
 * separates a successful connect from an error or a disconnect. Nothing ever clears done, so each
 * waiter is used for one connection.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

class ServiceWaiter implements ServiceListener {

    private final AccountManager manager;
    private boolean done;
    private boolean connected;

    ServiceWaiter(Context context, String clientId, String clientKey, String clientSign) {
        manager = new AccountManager(context, this, context.getMainLooper(), clientId, clientKey, clientSign);
    }

    void awaitConnection() {
        synchronized (this) {
            while (!done) {
                try {
                    // The timeout only re-checks done and the loop keeps waiting; an interrupt is
                    // logged and the wait resumes.
                    this.wait(30000L);
                } catch (InterruptedException e) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e("ACCOUNT.QihooAmAPI", e.getMessage(), e);
                    }
                }
            }
        }
    }

    boolean isConnected() {
        return connected;
    }

    AccountManager getManager() {
        return manager;
    }

    @Override
    public void onError(int error) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.QihooAmAPI", "svc error: " + error);
        }
        done = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void onDisconnected() {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.QihooAmAPI", "svc disconnected");
        }
        done = true;
        synchronized (this) {
            this.notifyAll();
        }
    }

    @Override
    public void onConnected() {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.QihooAmAPI", "svc connected");
        }
        done = true;
        // Set before notifyAll, so the woken caller reads connected as true.
        connected = true;
        synchronized (this) {
            this.notifyAll();
        }
    }
}
