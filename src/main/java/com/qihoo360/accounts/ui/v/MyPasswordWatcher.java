/*
 * Marks the password icon from the password text alone.
 */
package com.qihoo360.accounts.ui.v;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the password icon while the password field holds text.
 */
class MyPasswordWatcher implements TextWatcher {

    final LoginView view;

    MyPasswordWatcher(LoginView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.passwordIcon != null) {
            // Emptying the field unmarks the icon even while it has focus, until the next focus
            // change sets it again.
            view.passwordIcon.setSelected(s.length() > 0);
        }
    }
}
