/*
 * Stores the results of a successful auth. AccountManager.accessFilterRequests filters the
 * returned items against the manager's verifiedByHash, and CsAuthStore saves the server records
 * that remain. A failure is only logged and nothing is saved.
 */
package com.qihoo360.accounts.sso.manager;

import android.util.Log;

import com.qihoo360.accounts.action.AuthCallback;
import com.qihoo360.accounts.api.action.request.model.AuthDataItem;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.cache.CsAuthStore;
import com.qihoo360.accounts.sso.cache.ServerInfo;
import com.qihoo360.accounts.sso.cache.ServerRecord;

import java.util.ArrayList;
import java.util.List;

class SyncCallback implements AuthCallback {
    final AccountManager manager;

    SyncCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthSuccess(List<AuthDataItem> data) {
        // A null list skips both the filtering and the save.
        if (data != null) {
            ArrayList<ServerRecord<ServerInfo>> finalData = AccountManager.accessFilterRequests(manager, manager.verifiedByHash, data);
            CsAuthStore.saveEntries(manager.context, finalData);
        }
    }

    @Override
    public void onAuthFailed(int authCategory, int rc, String detail) {
        if (DebugConfig.LOG_ERROR)
            Log.e("ACCOUNT.QihooAccountManager", "[onAuthFailed] errorType:" + authCategory + " errorCode:" + rc + " errorMessage:" + detail);
    }

}
