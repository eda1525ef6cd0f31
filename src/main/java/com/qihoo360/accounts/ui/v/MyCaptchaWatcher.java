/*
 * Ties LoginView's deleteCaptchaButton to the captcha text. GONE rather than INVISIBLE lets the
 * row reclaim the space.
 */
package com.qihoo360.accounts.ui.v;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the captcha field's clear button while it holds text.
 */
class MyCaptchaWatcher implements TextWatcher {

    final LoginView view;

    MyCaptchaWatcher(LoginView view) {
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
        // Runs after every edit, programmatic ones included, so setText(null) on the captcha field
        // hides the button too.
        view.deleteCaptchaButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
