/*
 * Two-callback interface: a successful login's TokenInfo, or the error type, code and message.
 */
package com.qihoo360.accounts.ui.view;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * The host screen's side of a login made on the sign-in pages.
 */
public interface LoginListener {

    void handleLoginSuccess(TokenInfo info);

    void handleLoginError(int errorType, int errorCode, String errorMessage);
}
