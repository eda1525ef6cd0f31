/*
 * Keeps RegAndLoginActivity's ssoConnected in step with its client's service state, and on
 * disconnect restarts the client while retries remain.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.sso.manager.ServiceListener;

class SsoServiceCallback implements ServiceListener {
    final RegAndLoginActivity activity;

    SsoServiceCallback(RegAndLoginActivity regAndLoginActivity) {
        this.activity = regAndLoginActivity;
    }

    @Override
    public void onError(int i) {
        Logger.info("RegAndLoginActivity", "onServiceError");
        this.activity.ssoConnected = false;
    }

    @Override
    public void onDisconnected() {
        Logger.info("RegAndLoginActivity", "onServiceDisconnected");
        this.activity.ssoConnected = false;
        RegAndLoginActivity regAndLoginActivity = this.activity;
        // Example: starting from 3, disconnects leave 2, 1 and 0, and each one restarts the
        // client; the fourth leaves -1 and the client stays down.
        regAndLoginActivity.restartRetries--;
        if (this.activity.restartRetries >= 0) {
            Logger.info("RegAndLoginActivity", "mAmRestart: " + this.activity.restartRetries);
            this.activity.ssoClient.restart();
        }
    }

    @Override
    public void onConnected() {
        this.activity.ssoConnected = true;
        Logger.info("RegAndLoginActivity", "onServiceConnected!!");
    }
}
