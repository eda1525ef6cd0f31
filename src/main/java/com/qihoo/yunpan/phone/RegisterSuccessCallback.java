package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Util;

/**
 * On code 0 with a user, passes the user to the caller and finishes. Otherwise it calls releaseViews() and
 * shows the result message.
 */
class RegisterSuccessCallback implements LoginCallback {
    final RegAndLoginActivity activity;

    RegisterSuccessCallback(RegAndLoginActivity regAndLoginActivity) {
        this.activity = regAndLoginActivity;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        if (result.code == 0 && result.user != null) {
            MainProxyActivity.setLoginResult(this.activity, result.user);
            this.activity.finish();
            return;
        }
        this.activity.releaseViews();
        Util.showToast(this.activity, result.message);
    }
}
