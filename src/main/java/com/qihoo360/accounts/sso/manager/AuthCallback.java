package com.qihoo360.accounts.sso.manager;

import android.os.Bundle;
import android.util.Log;

import com.qihoo360.accounts.base.common.DebugConfig;

class AuthCallback extends ResponseParser {

    final AccountManager accountManager;

    AuthCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onError(int category, int rc, String detail) {
        if (DebugConfig.logErrors) {
            Log.e("ACCOUNT.QihooAccountManager", "auth error: cat=" + category
                    + " rc=" + rc + " detail=" + detail);
        }
        accountManager.mainHandler.obtainMessage(23).sendToTarget();
    }

    @Override
    public void onSuccess(Bundle dataBundle) {
        if (DebugConfig.verbose) {
            Log.d("ACCOUNT.QihooAccountManager", "auth ok: detail=" + dataBundle);
        }
        accountManager.mainHandler.obtainMessage(24).sendToTarget();
    }
}
