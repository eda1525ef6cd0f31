/*
 * Callback for a password change, getting either a cookie map or an error type, code and message.
 */
package com.qihoo360.accounts.api.action.listener;

import java.util.Map;

/**
 * Result of a password change (action.ModifyPassword); on success the new Q/T cookies.
 */
public interface ModifyPasswordListener {

    void onModifySuccess(Map<String, String> cookies);

    void onModifyError(int errorType, int errorCode, String errorMessage);
}
