/*
 * Receives the result of a captcha fetch started by LoginView. Both outcomes clear
 * captchaRequesting first, so another fetch can be started. On failure the error dialog shows the
 * given code under the login type and a fixed code pair.
 */
package com.qihoo360.accounts.ui.v;

import com.qihoo360.accounts.api.action.listener.CaptchaListener;
import com.qihoo360.accounts.model.CaptchaResult;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * LoginView's side of a captcha fetch: shows the image, or tells why there is none.
 */
class MyCaptchaListener implements CaptchaListener {

    final LoginView view;

    MyCaptchaListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onCaptchaFetched(CaptchaResult captcha) {
        view.captchaRequesting = false;
        view.showCaptcha(captcha);
    }

    @Override
    public void onCaptchaFailed(int errorCode) {
        view.captchaRequesting = false;
        UiUtils.showErrorMessage(view.context, UiUtils.TYPE_LOGIN, 10001, errorCode,
                view.context.getString(com.qihoo.fastergallery.R.string.qihoo_accounts_image_captcha_error));
    }
}
