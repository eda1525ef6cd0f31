/*
 * Reports the outcome of an app authorization request: the granted items, or an error type, code
 * and message.
 */
package com.qihoo360.accounts.action;

import com.qihoo360.accounts.api.action.request.model.AuthDataItem;

import java.util.List;

/**
 * Result of CsAuthenticator's app authorization request (CommonAccount.checkMobileApp).
 */
public interface AuthCallback {

    /** The apps the server authorized (may be null when data was absent). */
    void onAuthSuccess(List<AuthDataItem> items);

    void onAuthFailed(int errorType, int errorCode, String errorMessage);
}
