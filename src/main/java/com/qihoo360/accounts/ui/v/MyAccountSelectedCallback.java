/*
 * Handles a pick from LoginView's account drop-down by emptying the password field and focusing
 * it. The picked account string is not used here.
 */
package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * An account picked from the account field's list: the password of another account is cleared
 * and the password field takes the focus.
 */
class MyAccountSelectedCallback implements SelectedCallback {

    final LoginView view;

    MyAccountSelectedCallback(LoginView view) {
        this.view = view;
    }

    @Override
    public void onAccountSelected(String account) {
        view.passwordEdit.setText(null);
        UiUtils.focusView(view.passwordEdit);
    }
}
