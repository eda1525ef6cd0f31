/*
 * Interprets the server reply for the register-and-activate path and turns it into one message on
 * the EmailRegister handler. A reply that parses with code 0 yields message 2 carrying the token,
 * and codes 5010 and 5011 get their own messages, 11 and 12. Every other reply, parsed or not,
 * becomes message 1 with arg1 10000, and request failures become message 1 with arg1 10001.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.request.response.EmailRetryResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

final class EmailRegisterRetryTask extends BaseTask {
    final EmailRegister manager;
    final String email;

    EmailRegisterRetryTask(EmailRegister manager,
            Context context, RequestSpec r, String email) {
        super(context, r);
        this.manager = manager;
        this.email = email;
    }

    @Override
    protected void onResponse(final String data) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d("ACCOUNT.EmailRegister", "register ok, data=" + data);
        }
        // 解析数据时放进一个对象中
        EmailRetryResponse response = new EmailRetryResponse();
        if (response.parse(data) && response.code == 0) {
            String token = response.token;
            manager.handler
                    .obtainMessage(2, token)
                    .sendToTarget();
        } else {
            // The 5010 and 5011 branches apply only when email is set. With a null email, every
            // non-success reply falls through to the generic failure below.
            if (email != null && response.code == 5010) {
                manager.handler
                        .obtainMessage(11)
                        .sendToTarget();
            } else if (email != null
                    && response.code == 5011) {
                manager.handler
                        .obtainMessage(12, 10000, response.code, response.message)
                        .sendToTarget();
            } else {
                // With a null email, the failure carries code 0 and an empty message instead of
                // the server's values. Otherwise a missing message is sent as "" rather than null.
                int code = (email != null) ? response.code : 0;
                String msg = (email != null && !TextUtils
                        .isEmpty(response.message)) ? response.message : "";
                manager.handler
                        .obtainMessage(1, 10000, code, msg)
                        .sendToTarget();
            }
        }
    }

    @Override
    public void onFailure(int code) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.EmailRegister", "register fail, code=" + code);
        }
        // The code here is the one BaseTask reports for the failed request, not a server response
        // code, which is why arg1 is 10001 instead of 10000.
        manager.handler.obtainMessage(1, 10001, code, null)
                .sendToTarget();
    }
}
