package com.qihoo360.accounts.sso.manager;

import android.util.Log;

import com.qihoo360.accounts.api.auth.AuthListener;
import com.qihoo360.accounts.api.auth.model.data.AuthDataItem;
import com.qihoo360.accounts.base.common.DebugConfig;
import com.qihoo360.accounts.sso.manager.store.AuthDataStore;

import java.util.ArrayList;
import java.util.List;

class SyncCallback implements AuthListener {
    final AccountManager manager;

    SyncCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAuthData(List<AuthDataItem> data) {
        if (data != null) {
            ArrayList<AuthDataItem> finalData = AccountManager.filterRequests(manager, manager.verifiedByHash, data);
            AuthDataStore.SaveAuthDataItem(manager.context, finalData);
        }
    }

    @Override
    public void onAuthFailed(int authCategory, int rc, String detail) {
        if (DebugConfig.logErrors)
            Log.e("ACCOUNT.QihooAccountManager", "[onAuthFailed] errorType:" + authCategory + " errorCode:" + rc + " errorMessage:" + detail);
    }

}
