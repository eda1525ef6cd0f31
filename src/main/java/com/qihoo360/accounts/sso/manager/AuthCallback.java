/*
 * Receives the service's auth result through a binder stub and turns it into a message on the
 * manager's mainHandler, so the handling runs on that handler's looper rather than on the binder
 * thread. Errors post message 23 and success posts message 24; ServiceHandler routes these to
 * onAuthClientFailed and onAuthClientSuccess.
 */
package com.qihoo360.accounts.sso.manager;

import android.os.Bundle;

import com.qihoo360.accounts.ResponseCallback;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

class AuthCallback extends ResponseCallback.Stub {

    final AccountManager accountManager;

    AuthCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onError(int category, int rc, String detail) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.QihooAccountManager", "auth error: cat=" + category
                    + " rc=" + rc + " detail=" + detail);
        }
        accountManager.mainHandler.obtainMessage(23).sendToTarget();
    }

    @Override
    public void onSuccess(Bundle dataBundle) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.QihooAccountManager", "auth ok: detail=" + dataBundle);
        }
        accountManager.mainHandler.obtainMessage(24).sendToTarget();
    }
}
