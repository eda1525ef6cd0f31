/*
 * Marks the captcha row selected while the captcha field has focus. The row is passed in and may
 * be null, and then nothing happens.
 */
package com.qihoo360.accounts.ui.v;

import android.view.View;

/**
 * Highlights the captcha row while the captcha field has the focus.
 */
class MyCaptchaOnFocusChangeListener implements View.OnFocusChangeListener {

    final LoginView view;
    private final View captchaLayout;

    MyCaptchaOnFocusChangeListener(LoginView view, View captchaLayout) {
        this.view = view;
        this.captchaLayout = captchaLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (captchaLayout != null) {
            captchaLayout.setSelected(hasFocus);
        }
    }
}
