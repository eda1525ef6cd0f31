/*
 * Changes a nickname using the caller's Q and T tokens. modifyNickname validates on the calling
 * thread and, when every check passes, starts a ModifyNicknameTask whose reply comes back as
 * messages on the handler. Validation failures are posted to the same handler with MSG_FAILURE, so
 * local and remote failures arrive the same way.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.ModifyNicknameListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.ModifyNicknameRequest;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

public class ModifyNickname {
    private static final String TAG = "ACCOUNT.ModifyNickname";

    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    final ModifyNicknameHandler handler;
    final ModifyNicknameListener listener;

    private final Context context;
    private final ApiRequest config;

    public ModifyNickname(Context context, ApiRequest config, Looper looper, ModifyNicknameListener listener) {
        this.context = context;
        this.config = config;
        handler = new ModifyNicknameHandler(this, looper);
        this.listener = listener;
    }

    public final void modifyNickname(String qToken, String tToken,
            String newNickname) {
        // newNickname must be non-null because it is trimmed first. A nickname made only of spaces
        // becomes empty and is rejected below.
        newNickname = newNickname.trim();
        // The checks run in the order network, nickname, certificate, and the first failure ends
        // the call with its own (arg1, arg2) pair.
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(newNickname)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return;
        }
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "Out of cert's valid time!");
            }
            // 证书不在有效期起止时间范围内
            handler.obtainMessage(MSG_FAILURE, 10002, 20012)
                    .sendToTarget();
            return;
        }
        // qToken and tToken are passed through unchecked, so an empty token is not caught here.
        ModifyNicknameRequest request = new ModifyNicknameRequest(
                context, config, qToken, tToken, newNickname);
        new ModifyNicknameTask(this, context, request).execute();
    }
}
