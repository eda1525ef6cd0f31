package com.qihoo.yunpan.phone;

import android.content.Context;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.b.a.b;

/**
 * Owns the app-wide SSO client returned by getSsoClient, plus a separate per-user client.
 */
public class SsoManager {
    private static final String TAG = "SSOManager";
    com.qihoo360.accounts.sso.a.c userClient;
    private final com.qihoo360.accounts.sso.a.a_2 ssoCallback = new SsoManagerCallback(this);
    private com.qihoo360.accounts.sso.a.c ssoClient;

    /**
     * Configures the SSO service with the app id and keys, then creates the shared client.
     * getSsoClient returns null until this runs.
     */
    public void initSso(Context context) {
        com.qihoo360.accounts.sso.svc.a_2.a(new b());
        com.qihoo360.accounts.sso.svc.a_2.b("YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        this.ssoClient = new com.qihoo360.accounts.sso.a.c(context, this.ssoCallback, context.getMainLooper(), "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
    }

    public com.qihoo360.accounts.sso.a.c getSsoClient() {
        return this.ssoClient;
    }

    /**
     * Replaces any earlier per-user client. Construction errors are only printed.
     */
    public void bindUserSso(Context context, User user, GlobalManager gm) {
        try {
            com.qihoo360.accounts.sso.a.a_2 ssoCallback = createSsoCallback(user, gm);
            this.userClient = new com.qihoo360.accounts.sso.a.c(context, ssoCallback, context.getMainLooper(), "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY, RegAndLoginActivity.CLIENT_CRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private com.qihoo360.accounts.sso.a.a_2 createSsoCallback(User user, GlobalManager gm) {
        return new UserSsoCallback(this, user);
    }
}
