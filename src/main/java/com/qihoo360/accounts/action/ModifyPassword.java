/*
 * Changes the password of an account. modifyPassword trims the account, then checks the network,
 * that the account and both passwords are non-empty, and that the certificate is valid, before
 * starting a ModifyPasswordTask. The first failing check posts MSG_FAILURE with its own pair of
 * codes and ends the call. The task's replies and failures arrive on the same handler.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.ModifyPasswordListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.ModifyPasswordRequest;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

/**
 * 提供修改密码功能
 * 
 */
public class ModifyPassword {
    private static final String TAG = "ACCOUNT.ModifyPwd";

    /**
     * ModifyPasswordTask posts 0 and 1 as literals, so these values must stay in step with it.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    final ModifyPasswordHandler handler;
    final ModifyPasswordListener listener;

    private final Context context;
    private final ApiRequest config;

    public ModifyPassword(Context context, ApiRequest config, Looper looper,
            ModifyPasswordListener listener) {
        this.context = context;
        this.config = config;
        handler = new ModifyPasswordHandler(this, looper);
        this.listener = listener;
    }

    /**
     * 修改密码.
     * 
     * @param account 账号
     * @param oldpwd 旧密码
     * @param newpwd 新密码
     */
    public final void modifyPassword(final String account,
            final String oldpwd, final String newpwd) {
        // account must be non-null because trim runs first. The passwords are sent exactly as
        // given, so leading or trailing spaces stay part of them.
        final String username = account.trim();
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return;
        }

        // Only the account can become empty through whitespace. A password of a single space
        // passes this check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(oldpwd)
                || TextUtils.isEmpty(newpwd)) {
            handler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return;
        }
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "Out of cert's valid time!");
            }
            // 证书不在有效期起止时间范围内
            handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            return;
        }
        ModifyPasswordRequest request = new ModifyPasswordRequest(
                context, config, username, oldpwd, newpwd);
        new ModifyPasswordTask(this, context, request).execute();
    }
}
