package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Only logs service events. Unlike SsoServiceCallback it never reconnects.
 */
class SsoManagerCallback implements com.qihoo360.accounts.sso.a.a_2 {
    final SsoManager owner;

    SsoManagerCallback(SsoManager ssoManager) {
        this.owner = ssoManager;
    }

    @Override
    public void b() {
        Logger.info("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void a() {
        Logger.info("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void a(int code) {
        Logger.info("SSOManager", "onServiceError: " + code);
    }
}
