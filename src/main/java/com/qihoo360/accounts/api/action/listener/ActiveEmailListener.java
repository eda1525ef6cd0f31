/*
 * Callback for sending the activation e-mail: the cookie map on success, or an error type, code
 * and message.
 */
package com.qihoo360.accounts.api.action.listener;

import java.util.Map;

/**
 * Result of sending the activation e-mail (action.ActiveEmailSender).
 */
public interface ActiveEmailListener {

    void onSendSuccess(Map<String, String> cookies);

    void onSendError(int errorType, int errorCode, String errorMessage);
}
