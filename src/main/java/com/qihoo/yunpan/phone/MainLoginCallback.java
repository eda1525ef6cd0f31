/*
 * Ends a MainProxyActivity login attempt by hiding the progress dialog first. It then returns the
 * synced user on code 0 with a user, or shows the error message and ends the flow.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.Util;

class MainLoginCallback implements LoginCallback {
    final MainProxyActivity mainActivity;

    MainLoginCallback(MainProxyActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        this.mainActivity.dismissDialog();
        if (result.code == 0 && result.user != null) {
            this.mainActivity.returnUser(result.user);
        } else {
            Util.showToast(this.mainActivity, result.message);
            this.mainActivity.finishLoginFlow();
        }
    }
}
