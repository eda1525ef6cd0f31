/*
 * Shows the soft keyboard for the login screen's password field, then drops the field reference so
 * a later onResume does not show it again.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.ui.utils.UiUtils;

class ClearPasswordRunnable implements Runnable {
    final RegAndLoginActivity activity;

    ClearPasswordRunnable(RegAndLoginActivity regAndLoginActivity) {
        this.activity = regAndLoginActivity;
    }

    @Override
    public void run() {
        UiUtils.showSoftInput(this.activity, this.activity.passwordInput);
        this.activity.passwordInput = null;
    }
}
