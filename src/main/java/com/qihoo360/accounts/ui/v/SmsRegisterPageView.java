/*
 * Shared listener half of pages 2 and 3: every outcome ends the wait first. A TokenInfo goes to
 * the register listener's handleLoginFailure, and errors become a register error message.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.accounts.api.action.listener.SmsRegisterListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * The SMS register pages' common answers to the SDK: a register signs the new account in through
 * the host's register listener, and an error, timeout or captcha request ends the wait.
 */
public abstract class SmsRegisterPageView extends AccountPageView implements SmsRegisterListener {
    public SmsRegisterPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSuccess(TokenInfo info) {
        endWait();
        container.getRegisterListener().handleLoginFailure(info);
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage) {
        endWait();
        UiUtils.showErrorMessage(getContext(), UiUtils.TYPE_REGISTER, errorType, errorCode, errorMessage);
    }

    @Override
    public void onError(int errorType, int errorCode, String errorMessage, String accountId) {
        // The accountId is dropped; this overload reports exactly like the three-argument one.
        onError(errorType, errorCode, errorMessage);
    }

    @Override
    public void onTimeout() {
        // A timeout only ends the wait; no message is shown.
        endWait();
    }

    @Override
    public void onCaptchaRequired() {
        // A captcha request takes the error path with the fixed pair 10000 and 5010.
        onError(10000, 5010, null);
    }
}
