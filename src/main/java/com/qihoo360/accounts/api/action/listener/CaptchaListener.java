/*
 * Gets either the fetched captcha or, on failure, only an error code.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.model.CaptchaResult;

/**
 * Result of a captcha fetch (action.CaptchaRequester).
 */
public interface CaptchaListener {

    void onCaptchaFetched(CaptchaResult captcha);

    void onCaptchaFailed(int errorCode);
}
