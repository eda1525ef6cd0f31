/*
 * Interprets the server reply for plain email registration and posts one message to the
 * EmailRegister handler. Success needs three things together: a reply that parses with code 0,
 * non-empty Q and T cookies from the request, and a user with a non-empty qid. A TokenInfo built
 * from the user fields and the two cookies is then sent as message 0. A code-0 reply missing
 * either cookie or the qid becomes failure (10002, 20002), and non-zero codes are split into 5010,
 * 5011 and a generic failure in the same way as EmailRegisterRetryTask.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.api.action.request.response.RegisterResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.Map;

final class EmailRegisterTask extends BaseTask {
    final EmailRegister manager;
    final String email;

    EmailRegisterTask(EmailRegister manager,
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
        RegisterResponse response = new RegisterResponse();
        String qid = "";
        String q = "";
        String t = "";
        // q and t start empty, so an absent cookie map or key reads as "", which the emptiness
        // check below treats as missing.
        if (response.parse(data) && response.code == 0) {
            Map<String, String> cookies = getCookies();
            if (DebugConfig.LOG_DEBUG) {
                Log.d("ACCOUNT.EmailRegister",
                        "user center: cookie="
                                + (cookies != null ? cookies.keySet().toString() : "null"));
            }
            q = cookies != null && cookies.containsKey("Q") ? cookies.get("Q")
                    : "";
            t = cookies != null && cookies.containsKey("T") ? cookies.get("T")
                    : "";
            // Both cookies are required. A reply with Q set but no T is reported as (10002, 20002)
            // even though the server returned code 0.
            if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
                if (response.user != null
                        && !TextUtils.isEmpty(response.user.qid)) {
                    qid = response.user.qid;

                    TokenInfo tokenInfo = new TokenInfo();
                    // accountId is the trimmed email the caller entered, while username and
                    // loginEmail come from the server's user record.
                    tokenInfo.accountId = email;
                    tokenInfo.username = response.user.username;
                    tokenInfo.loginEmail = response.user.loginEmail;
                    tokenInfo.qid = qid;
                    tokenInfo.qToken = q;
                    tokenInfo.tToken = t;
                    tokenInfo.nickname = response.user.nickname;
                    // The server flag is an int, and any non-zero value becomes true.
                    tokenInfo.avatarFlag = response.user.avatarFlag != 0;
                    tokenInfo.avatarUrl = response.user.avatarUrl;
                    tokenInfo.extraData = response.user.extraData;
                    manager.handler
                            .obtainMessage(0, tokenInfo)
                            .sendToTarget();
                } else {
                    manager.handler
                            .obtainMessage(1, 10002, 20002, null)
                            .sendToTarget();
                }
            } else {
                manager.handler.obtainMessage(1, 10002, 20002, null)
                        .sendToTarget();
            }
        } else {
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
                // A null email suppresses the server's code and message, sending code 0 and "".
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
        // Request-level failures use arg1 10001, which keeps them apart from server-reported
        // failures that use 10000.
        manager.handler.obtainMessage(1, 10001, code, null)
                .sendToTarget();
    }
}
