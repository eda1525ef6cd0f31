/*
 * Register pages call these after ending their wait: a TokenInfo on success, the error triple on
 * failure.
 */
package com.qihoo360.accounts.ui.view;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * The host screen's side of a register made on the sign-in pages (a successful register signs
 * the new account in: handleLoginFailure receives its TokenInfo).
 */
public interface RegisterListener {

    void handleLoginFailure(TokenInfo info);

    void handleLoginFailureError(int errorType, int errorCode, String errorMessage);
}
