/*
 * Holds the application-wide sign-in clients. initSso must run first: it may redirect the account
 * server, installs the default service callback and app info, then builds the AccountManager that
 * getSsoClient returns, which stays null until then. onLogout builds a separate client,
 * userClient, whose listener is an AccountServiceCallback bound to the logged-out user; failures
 * there are only printed.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.api.ServerConfig;
import com.qihoo360.accounts.base.callback.DefaultServiceCallback;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.manager.AccountManager;
import com.qihoo360.accounts.sso.manager.ServiceListener;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

public class SsoManager {
    private static final String TAG = "SSOManager";
    AccountManager userClient;
    private final ServiceListener ssoCallback = new SsoManagerCallback(this);
    private AccountManager ssoClient;

    public void initSso(Context context) {
        // The one host setting points the sign-in server at this machine too.
        if (SdkConfig.hostOverride() != null) {
            DebugConfig.overrideServer = true;
            ServerConfig.scheme = "http";
            ServerConfig.host = SdkConfig.hostOverride();
        }
        // Callback and app info are set on ServiceConfig before the client below is created.
        ServiceConfig.setCallback(new DefaultServiceCallback());
        ServiceConfig.setAppInfo("YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        // This client's listener only logs connection events and never restarts it.
        this.ssoClient = new AccountManager(context, this.ssoCallback, context.getMainLooper(), "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
    }

    public AccountManager getSsoClient() {
        return this.ssoClient;
    }

    public void onLogout(Context context, User user, GlobalManager gm) {
        try {
            ServiceListener ssoCallback = createSsoCallback(user, gm);
            this.userClient = new AccountManager(context, ssoCallback, context.getMainLooper(), "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceListener createSsoCallback(User user, GlobalManager gm) {
        return new AccountServiceCallback(this, user);
    }
}
