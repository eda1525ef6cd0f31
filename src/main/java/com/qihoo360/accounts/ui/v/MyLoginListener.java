/*
 * Receives every outcome of a login started by LoginView. Each callback first clears loggingIn and
 * dismisses the dialog, and only then acts. A new login can therefore run even when the follow-up,
 * such as a captcha fetch, is still pending.
 */
package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.api.action.listener.LoginListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.ui.utils.UiUtils;

import org.json.JSONObject;

/**
 * LoginView's side of a login: ends the wait, then hands the result on (success to the host,
 * errors to the error dialog, captcha requests to the captcha image).
 */
class MyLoginListener implements LoginListener {

    final LoginView view;

    MyLoginListener(LoginView view) {
        this.view = view;
    }

    private void endWait() {
        view.loggingIn = false;
        UiUtils.dismissDialog(view.loadingView);
    }

    @Override
    public void onLoginSuccess(TokenInfo info) {
        endWait();
        // The token goes to view.showLoginError.
        view.showLoginError(info);
    }

    @Override
    public void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject data) {
        endWait();
        view.showLoginFailure(errorType, errorCode, errorMessage, data);
    }

    @Override
    public void onLoginNeedCaptcha() {
        endWait();
        view.requestCaptcha();
    }

    @Override
    public void onLoginWrongCaptcha() {
        // The stale code is cleared and the error shown before a new image is asked for, so the
        // user types against the fresh captcha.
        endWait();
        view.captchaEdit.setText(null);
        UiUtils.showErrorMessage(view.context, UiUtils.TYPE_LOGIN, 10000, 5011,
                view.context.getString(com.qihoo.fastergallery.R.string.qihoo_accounts_login_error_captcha));
        view.requestCaptcha();
    }
}
