/*
 * Marks the password row while its field has focus. The icon stays marked after focus leaves as
 * long as the field holds text.
 */
package com.qihoo360.accounts.ui.v;

import android.view.View;

/**
 * Highlights the password row while the password field has the focus.
 */
class MyPasswordOnFocusChangeListener implements View.OnFocusChangeListener {

    final LoginView view;

    MyPasswordOnFocusChangeListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (view.passwordLayout != null) {
            view.passwordLayout.setSelected(hasFocus);
        }
        if (view.passwordIcon != null) {
            view.passwordIcon.setSelected(hasFocus || view.passwordEdit.length() > 0);
        }
    }
}
