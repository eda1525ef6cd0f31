/*
 * Callback for generic RPC calls; the RpcResponse is handed over on both paths, preceded on error
 * by the type, code and message.
 */
package com.qihoo360.accounts.api.action.listener;

import com.qihoo360.accounts.api.action.request.response.RpcResponse;

/**
 * Result of a generic RPC call (action.QucRpcRequester); response is null for failures that never
 * got an answer.
 */
public interface QucRpcListener {

    void onRpcSuccess(RpcResponse response);

    void onRpcError(int errorType, int errorCode, String errorMessage, RpcResponse response);
}
