/*
 * Turns the reply of a QucRpcRequester call into a handler message. onResponse builds an
 * RpcResponse, of the given StateException type if one was passed, and sets the action tag, the
 * response cookies and the headers before parsing the body. A parse that succeeds with code 0
 * posts what=0 with the response. Anything else posts what=1 with 10000, the code and the
 * response. onFailure posts what=1 with 10001, the status code and a fixed text.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.StateException;
import com.qihoo360.accounts.api.action.request.response.RpcResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.List;
import java.util.Map;

class QucRpcTask extends BaseTask {

    final StateException type;
    final QucRpcRequester owner;
    final String action;

    QucRpcTask(QucRpcRequester caller, Context context, Map<String, String> cookies, RequestSpec args,
               List<String> exceptionKeys, StateException exceptionType, String action) {
        super(context, cookies, args, exceptionKeys);
        owner = caller;
        type = exceptionType;
        this.action = action;
    }

    @Override
    protected void onResponse(String data) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.QucRpc", "response data=" + data);
        }

        // parse response
        RpcResponse response = null;
        // A null exceptionType, as the four-argument sendRequest passes, selects the no-argument
        // constructor.
        if (type == null) {
            response = new RpcResponse();
        } else {
            response = new RpcResponse(type);
        }

        // The action is only set when the caller supplied a tag.
        if (action != null) {
            response.setAction(action);
        }

        Map<String, String> cookies = this.getCookies();
        Map<String, String> values = this.getHeaders();
        // Cookies and headers are attached before parse, so the response carries them in both the
        // success and the failure message.
        response.setCookies(cookies);
        response.setParams(values);
        if (!response.parse(data) || response.code != 0) {
            int protoCode = response != null ? response.code : 0;
            // obj is the RpcResponse here but a String in onFailure, so receivers of what=1 must
            // check its type.
            owner.handler.obtainMessage(1, 10000,
                    protoCode, response).sendToTarget();
        } else {
            // succeed
            owner.handler.obtainMessage(0, response).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.QucRpc", "fail, code=" + statusCode);
        }
        owner.handler.obtainMessage(1, 10001,
                statusCode, "请求异常").sendToTarget();
    }
}
