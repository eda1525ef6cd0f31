/*
 * Starts a login through view.login when Enter is released in the field it is set on. The key-down
 * returns false.
 */
package com.qihoo360.accounts.ui.v;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the password (or captcha) field logs in.
 */
class MyPasswordOnKeyListener implements View.OnKeyListener {

    final LoginView view;

    MyPasswordOnKeyListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            view.login();
            return true;
        }
        return false;
    }
}
