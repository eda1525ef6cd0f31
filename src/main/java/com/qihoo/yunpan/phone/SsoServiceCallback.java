package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Mirrors the SSO service state into RegAndLoginActivity.ssoConnected. An error or disconnect
 * clears it.
 */
class SsoServiceCallback implements com.qihoo360.accounts.sso.a.a_2 {
    final RegAndLoginActivity activity;

    SsoServiceCallback(RegAndLoginActivity regAndLoginActivity) {
        this.activity = regAndLoginActivity;
    }

    @Override
    public void a(int i) {
        Logger.info("RegAndLoginActivity", "onServiceError");
        this.activity.ssoConnected = false;
    }

    @Override
    public void a() {
        Logger.info("RegAndLoginActivity", "onServiceDisconnected");
        this.activity.ssoConnected = false;
        RegAndLoginActivity regAndLoginActivity = this.activity;
        regAndLoginActivity.restartRetries--;
        if (this.activity.restartRetries >= 0) {
            Logger.info("RegAndLoginActivity", "mAmRestart: " + this.activity.restartRetries);
            this.activity.ssoClient.a();
        }
    }

    @Override
    public void b() {
        this.activity.ssoConnected = true;
        Logger.info("RegAndLoginActivity", "onServiceConnected!!");
    }
}
