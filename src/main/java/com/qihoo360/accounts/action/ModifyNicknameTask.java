/*
 * Reads the server reply to a nickname change and posts one message to the ModifyNickname handler.
 * A reply that parses with code 0 is sent as message 0, with the whole ModifyResponse in obj. Any
 * other reply becomes message 1 with arg1 10000, the server code, and the message or null. Request
 * failures reported by BaseTask become message 1 with arg1 10001.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.request.response.ModifyResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

final class ModifyNicknameTask extends BaseTask {
    final ModifyNickname manager;

    ModifyNicknameTask(ModifyNickname manager, Context context, RequestSpec r) {
        super(context, r);
        this.manager = manager;
    }

    @Override
    protected void onResponse(final String data) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d("ACCOUNT.ModifyNickname", "modify nickname, response data=" + data);
        }
        ModifyResponse response = new ModifyResponse();
        if (response.parse(data) && response.code == 0) {
            manager.handler.obtainMessage(0, response).sendToTarget();
        } else {
            int code = (response != null) ? response.code : 0;
            // Unlike the registration tasks, this task sends a missing message as null, not "".
            String msg = (response != null && !TextUtils.isEmpty(response.message)) ? response.message : null;
            manager.handler.obtainMessage(1, 10000, code, msg)
                    .sendToTarget();
        }
    }

    @Override
    public void onFailure(int code) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.ModifyNickname", "register fail, code=" + code);
        }
        // The code is the one BaseTask supplies for the failed request, not a server response
        // code.
        manager.handler.obtainMessage(1, 10001,
                code, null).sendToTarget();
    }
}
