/*
 * Callback for Login with four outcomes: success with a TokenInfo, error, captcha needed and wrong
 * captcha.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.model.TokenInfo;

import org.json.JSONObject;

/**
 * Result of a login (action.Login), delivered on the looper given to it. errorType is 10000 for a
 * server answer, 10001 for the network, 10002 for a local check; data is the server's data object
 * (restTimes with 5009) or null.
 */
public interface LoginListener {

    void onLoginSuccess(TokenInfo info);

    /**
     * data is null unless the failure came with a server answer.
     */
    void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject data);

    /** The server asks for a captcha (5010, 20000, 20005). */
    void onLoginNeedCaptcha();

    /** The captcha typed was wrong (5011). */
    void onLoginWrongCaptcha();
}
