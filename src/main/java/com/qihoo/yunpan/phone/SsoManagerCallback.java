/*
 * Listener for SsoManager's main client that only logs connects, disconnects and error codes under
 * the SSOManager tag; it changes no state and never restarts the client.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.sso.manager.ServiceListener;

class SsoManagerCallback implements ServiceListener {
    final SsoManager owner;

    SsoManagerCallback(SsoManager ssoManager) {
        this.owner = ssoManager;
    }

    @Override
    public void onConnected() {
        Logger.info("SSOManager", "onServiceConnected: ");
    }

    @Override
    public void onDisconnected() {
        Logger.info("SSOManager", "onServiceDisconnected: ");
    }

    @Override
    public void onError(int code) {
        Logger.info("SSOManager", "onServiceError: " + code);
    }
}
