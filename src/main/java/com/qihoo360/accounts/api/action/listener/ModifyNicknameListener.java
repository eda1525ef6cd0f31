/*
 * Callback for a nickname change: the server's ModifyResponse on success, or an error type, code
 * and message.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.api.action.request.response.ModifyResponse;

/**
 * Result of a nickname change (action.ModifyNickname).
 */
public interface ModifyNicknameListener {

    void onModifySuccess(ModifyResponse response);

    void onModifyError(int errorType, int errorCode, String errorMessage);
}
