/*
 * Both methods receive the RpcResponse; on error, the error type, code and message come before it.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.api.action.request.response.RpcResponse;

/**
 * Result of a head-shot upload (action.HeadShotUploader); response is null for failures that
 * never got an answer.
 */
public interface HeadShotListener {

    void onUploadSuccess(RpcResponse response);

    void onUploadError(int errorType, int errorCode, String errorMessage, RpcResponse response);
}
