/*
 * Reads the server reply to a password change and posts one message to the ModifyPassword handler.
 * On a reply that parses with code 0, it sends the request's cookie map as message 0. Any other
 * reply becomes message 1 with arg1 10000 and the server code and message. Request failures become
 * message 1 with arg1 10001.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.request.response.ModifyResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.Map;

final class ModifyPasswordTask extends BaseTask {
    final ModifyPassword manager;

    ModifyPasswordTask(ModifyPassword manager, Context context, RequestSpec r) {
        super(context, r);
        this.manager = manager;
    }

    @Override
    protected void onResponse(final String data) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d("ACCOUNT.ModifyPwd", "modify pwd, response data=" + data);
        }
        ModifyResponse response = new ModifyResponse();
        if (response.parse(data) && response.code == 0) {
            // The cookie map goes to the handler as returned, without any check for null or for
            // particular keys.
            Map<String, String> cookies = getCookies();
            manager.handler.obtainMessage(0, cookies)
                    .sendToTarget();
        } else {
            int code = (response != null) ? response.code : 0;
            // A missing message is sent as null, matching ModifyNicknameTask rather than the
            // registration tasks.
            String msg = (response != null && !TextUtils
                    .isEmpty(response.message)) ? response.message : null;
            manager.handler
                    .obtainMessage(1, 10000, code, msg)
                    .sendToTarget();
        }
    }

    @Override
    public void onFailure(int code) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.ModifyPwd", "register fail, code=" + code);
        }
        manager.handler.obtainMessage(1, 10001,
                code, null).sendToTarget();
    }
}
