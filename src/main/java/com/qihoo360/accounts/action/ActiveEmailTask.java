/*
 * Turns the outcome of the activation-email request into a message for the owning
 * ActiveEmailSender's handler. If the body parses and its code is 0, it posts what=0 with the
 * response cookies. Any other body posts what=1 with 10000 and the response code. A failed request
 * posts what=1 with 10001 and the status code.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.request.response.ActiveEmailResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.Map;

class ActiveEmailTask extends BaseTask {

    final ActiveEmailSender owner;

    ActiveEmailTask(ActiveEmailSender sender, Context context, RequestSpec args) {
        super(context, args);
        this.owner = sender;
    }

    @Override
    protected void onResponse(String data) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.SendActiveEmail", "send active email, response data=" + data);
        }

        // parse response
        ActiveEmailResponse response = new ActiveEmailResponse();
        // A body that fails to parse and a parsed body with a nonzero code both take this branch;
        // arg2 then carries response.code as parse left it.
        if (!response.parse(data) || response.code != 0) {
            int protoCode = (response != null) ? response.code : 0;
            // An empty server message is turned into null, so the receiver sees either a real text
            // or null, never "".
            String tip = (response == null || TextUtils.isEmpty(response.message)) ? null
                    : response.message;
            owner.handler.obtainMessage(1, 10000,
                    protoCode, tip).sendToTarget();
        } else {
            // succeed
            Map<String, String> cookies = this.getCookies();
            // On success, obj holds the cookie map taken from the response, not the parsed body.
            owner.handler.obtainMessage(0, cookies).sendToTarget();
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.SendActiveEmail", "send active email fail, code=" + statusCode);
        }
        // The 10001 here, against 10000 in onResponse, lets the receiver tell a request that never
        // got a body from a server-reported error.
        owner.handler.obtainMessage(1, 10001,
                statusCode, null).sendToTarget();
    }
}
