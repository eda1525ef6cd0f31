/*
 * Sends an account activation email. sendActiveEmail first checks, in order, for a network, a
 * non-empty trimmed address and a valid certificate time. On the first failed check it posts a
 * what=1 message with a numeric code pair to the handler. If all checks pass it builds a
 * SendActiveEmailRequest and runs an ActiveEmailTask, which posts its result through the same
 * handler. The handler is built on the caller's looper, so every outcome, early or late, arrives
 * on that looper's thread.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.ActiveEmailListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.SendActiveEmailRequest;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

public class ActiveEmailSender {

    private final Context context;
    private final ApiRequest params;
    final ActiveEmailHandler handler;
    final ActiveEmailListener callback;

    /**
     * These are the Message.what values; ActiveEmailTask uses the same literals, 0 and 1, when it
     * posts results.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    private static final String TAG = "ACCOUNT.SendActiveEmail";

    public ActiveEmailSender(Context context, ApiRequest params, Looper looper,
                             ActiveEmailListener callback) {
        this.context = context;
        this.params = params;
        // Bound to the given looper, so results posted from the task are handled on that looper's
        // thread.
        this.handler = new ActiveEmailHandler(this, looper);
        this.callback = callback;
    }

    /**
     * 发起激活邮件
     */
    public final void sendActiveEmail(String email, String ret_url) {
        // A null email throws NullPointerException here, before any check runs; a whitespace-only
        // address trims to empty and fails the parameter check below.
        final String usr = email.trim();

        // 网络检测
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            // Even early failures go through the handler instead of calling the callback directly,
            // so the caller always gets results asynchronously on the looper.
            handler.obtainMessage(CODE_FAIL, 10001,
                    20100).sendToTarget();
            return;
        }

        // 参数校验
        if (TextUtils.isEmpty(usr)) {
            handler.obtainMessage(CODE_FAIL, 10002,
                    20015).sendToTarget();
            return;
        }

        // 验证手机时间是否过期
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "Out of cert's valid time!");
            }
            handler.obtainMessage(CODE_FAIL, 10002,
                    20012).sendToTarget();
            return;
        }

        // The request carries the trimmed address; the task gets this sender so it can post to
        // handler.
        RequestSpec request = new SendActiveEmailRequest(context, params, usr, "", ret_url);

        // Execute task
        new ActiveEmailTask(this, context, request).execute(new Void[0]);
    }
}
