/*
 * Callback for a token refresh with three outcomes: a new TokenInfo, a general error, or an
 * invalid token.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * Result of a token refresh (action.UserRefresher).
 */
public interface RefreshUserListener {

    void onTokenRefreshed(TokenInfo info);

    void onRefreshError(int errorType, int errorCode, String errorMessage);

    /** The server no longer accepts the account's Q/T (1042). */
    void onInvalidToken(String errorMessage);
}
