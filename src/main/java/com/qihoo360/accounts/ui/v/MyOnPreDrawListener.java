/*
 * Sets LoginView's account icon once, on the first draw, for a name filled in before the user
 * typed.
 */
package com.qihoo360.accounts.ui.v;

import android.view.ViewTreeObserver;

/**
 * Once the account row is laid out, marks the account icon when the account field already holds
 * a name (prefilled), then stops listening.
 */
class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final LoginView view;

    MyOnPreDrawListener(LoginView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the check run once; returning true lets that frame draw.
        view.accountLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        if (view.accountIcon != null) {
            view.accountIcon.setSelected(view.accountEdit.getText().length() > 0);
        }
        return true;
    }
}
