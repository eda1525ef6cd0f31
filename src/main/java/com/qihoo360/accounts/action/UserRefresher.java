/*
 * Starts a refresh of a user's account data. refreshUser checks the network, a non-empty trimmed
 * first argument and the certificate time, posting what=1 with a code pair to the handler on the
 * first failure. It then builds a RefreshUserRequest, adding the token only when setToken gave a
 * non-empty one, and runs a RefreshUserTask. That task posts its result through the same handler,
 * on the caller's looper, and uses q and t as fallback tokens and the trimmed first argument as
 * the login name.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.RefreshUserListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.RefreshUserRequest;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.Set;

public class UserRefresher {
    public UserRefresher(Context context, ApiRequest params, Looper looper, RefreshUserListener callback) {
        this.context = context;
        this.params = params;
        this.handler = new RefreshUserHandler(this, looper);
        this.callback = callback;
    }

    public void setToken(String token) {
        // The token is kept for every later refreshUser call until it is set again; null or ""
        // means the request is built without it.
        this.token = token;
    }

    public final void refreshUser(String url, String q, String t, Set<String> keys, String extra) {
        // A null url throws NullPointerException; the trimmed value is only checked for emptiness
        // and passed to the task as loginName, not into the request.
        final String usr = url.trim();

        // 网络检测
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(CODE_FAIL, 10001, 20100).sendToTarget();
            return;
        }

        // 参数校验
        if (TextUtils.isEmpty(usr)) {
            handler.obtainMessage(CODE_FAIL, 10002, 20015).sendToTarget();
            return;
        }

        // 验证手机时间是否过期
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[login]Out of cert's valid time!");
            }
            if (callback != null) {
                // Only this branch depends on a non-null callback; the network and parameter
                // failures post regardless.
                handler.obtainMessage(CODE_FAIL, 10002, 20012).sendToTarget();
            }
            return;
        }

        // An empty or null token picks the six-argument request, so setToken("") is the same as
        // never setting one.
        RequestSpec request = (TextUtils.isEmpty(token)) ?
                new RefreshUserRequest(context, params, q, t, keys, extra) :
                new RefreshUserRequest(context, params, q, t, keys, extra, token);

        // Execute task
        new RefreshUserTask(this, context, request, q, t, usr).execute(new Void[0]);
    }

    private static final String TAG = "ACCOUNT.RefreshUser";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAIL = 1;
    private static final int CODE_NETWORK_ERROR = 2;

    private final Context context;
    private final ApiRequest params;
    private String token = null;

    final RefreshUserHandler handler;
    final RefreshUserListener callback;

}
