/*
 * Callback shared by both SMS registration flows, reporting success, errors, the SMS having been
 * sent, a timeout and a captcha requirement.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * Progress and result of a register by SMS (action.DownSmsRegister: the server sends a code;
 * action.SmsRegister: the phone sends the SMS).
 */
public interface SmsRegisterListener {

    void onSuccess(TokenInfo info);

    /**
     * An error without an account id; the four-argument overload adds one.
     */
    void onError(int errorType, int errorCode, String errorMessage);

    /** accountId: the mobile number the server named, or null. */
    void onError(int errorType, int errorCode, String errorMessage, String accountId);

    /** The server has sent the SMS code; onlyRequestSms as the request was made. */
    void onSmsRequested(boolean onlyRequestSms);

    /** No SMS code arrived in time. */
    void onTimeout();

    void onCaptchaRequired();
}
