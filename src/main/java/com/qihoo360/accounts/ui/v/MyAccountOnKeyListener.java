/*
 * Moves the focus from LoginView's account field to its password field when Enter is released
 * there. Only the key-up is consumed; the Enter key-down returns false and passes on.
 */
package com.qihoo360.accounts.ui.v;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * Enter in the account field moves on to the password field.
 */
class MyAccountOnKeyListener implements View.OnKeyListener {

    final LoginView view;

    MyAccountOnKeyListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            UiUtils.focusView(view.passwordEdit);
            return true;
        }
        return false;
    }
}
