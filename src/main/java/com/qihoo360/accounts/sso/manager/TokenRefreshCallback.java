/*
 * Applies the outcome of a token refresh for one account. A new token is merged into an updated
 * QihooAccount and attached through the manager, an invalid token removes the account, and any
 * other error is only logged. A RuntimeException from the manager in either path is caught and
 * logged, so it never reaches whoever calls the listener.
 */
package com.qihoo360.accounts.sso.manager;

import android.util.Log;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.action.listener.RefreshUserListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.StringUtils;

class TokenRefreshCallback implements RefreshUserListener {

    final AccountManager manager;
    private QihooAccount account;

    public TokenRefreshCallback(AccountManager manager, QihooAccount account) {
        this.manager = manager;
        this.account = account;
    }

    @Override
    public void onTokenRefreshed(TokenInfo info) {
        applyRefreshedToken(info);
    }

    @Override
    public void onRefreshError(int errorType, int errorCode, String errorMessage) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.QihooAccountManager", "[onRefreshError] errorType:" + errorType + " errorCode:" + errorCode + " errorMessage:" + errorMessage);
        }
    }

    @Override
    public void onInvalidToken(String errorMessage) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.QihooAccountManager", "[onInvalidQT] errorMessage:" + errorMessage);
        }
        try {
            manager.removeAccount(account);
        } catch (RuntimeException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e("ACCOUNT.QihooAccountManager", "[onInvalidQT] RuntimeException:" + e);
            }
        }
    }

    private final void applyRefreshedToken(TokenInfo info) {
        if (info == null) {
            return;
        }

        // This is filled from the stored account before selectAccountId runs, so for login type 1
        // an empty secMobile from the server is compared using the account's own secMobile.
        if (StringUtils.isEmpty(info.secMobile)) {
            info.secMobile = account.getSecMobile();
        }

        selectAccountId(info);

        QihooAccount updatedAccount = info.toQihooAccount();

        // The update is attached only when isSameAccount accepts it; otherwise the refreshed token
        // is dropped.
        if (account.isSameAccount(updatedAccount)) {
            try {
                manager.attachAccount(updatedAccount);
            } catch (RuntimeException e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e("ACCOUNT.QihooAccountManager", "[onInvalidQT] RuntimeException:" + e);
                }
            }
        }
    }

    private void selectAccountId(TokenInfo info) {
        //登录名已变时，按登录方式改用新的帐号名（若不为空）
        if (account.getLoginType() == 2 && !account.accountName.equals(info.loginEmail)) {
            // accountId is replaced only when the login name has changed and the new value is
            // non-empty. For example, a type 2 account named a@x that gets loginEmail b@x ends
            // with accountId b@x. An empty loginEmail, or a login type other than 1, 2 or 3, keeps
            // the accountId the server sent.
            if (!StringUtils.isEmpty(info.loginEmail)) {
                info.accountId = info.loginEmail;
            }
        } else if (account.getLoginType() == 1 && !account.accountName.equals(info.secMobile)) {
            if (!StringUtils.isEmpty(info.secMobile)) {
                info.accountId = info.secMobile;
            }
        } else if (account.getLoginType() == 3 && !account.accountName.equals(info.username)) {
            if (!StringUtils.isEmpty(info.username)) {
                info.accountId = info.username;
            }
        }
    }
}
