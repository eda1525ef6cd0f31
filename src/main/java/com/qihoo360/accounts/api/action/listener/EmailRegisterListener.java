/*
 * Callback for e-mail registration; besides plain success and error, it has separate calls for
 * activation, captcha requests and wrong captchas.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * Result of an e-mail register (action.EmailRegister).
 */
public interface EmailRegisterListener {

    void onRegisterSuccess(TokenInfo info);

    /**
     * Failures other than the captcha and activation cases.
     */
    void onRegisterError(int errorType, int errorCode, String errorMessage);

    /** Registered; the account must be activated by e-mail (token of the activation). */
    void onRegisterNeedActive(String token);

    /** The server asks for a captcha (5010). */
    void onRegisterNeedCaptcha();

    /** The captcha typed was wrong (5011). */
    void onRegisterWrongCaptcha(int errorType, int errorCode, String errorMessage);
}
