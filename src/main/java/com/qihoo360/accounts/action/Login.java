/*
 * Logs a user in. loginWithOptions validates the input on the calling thread, then starts a new
 * Thread running LoginRunnable, which calls requestLogin synchronously. requestLogin sends the
 * request through RequestExecutor, reads the body and cookies, and maps each outcome to one
 * message on the handler. It ends in onLoginSuccess when the server returns code 0, a user, and
 * both Q and T tokens. The cookies field is written on that worker thread.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.LoginListener;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.CaptchaData;
import com.qihoo360.accounts.request.LoginRequest;
import com.qihoo360.accounts.api.action.request.response.LoginResponse;
import com.qihoo360.accounts.api.http.RequestException;
import com.qihoo360.accounts.api.http.client.RequestExecutor;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 登陆助手类。
 */
public class Login {
    private static final String TAG = "ACCOUNT.Login";

    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_CODE_5010 = 11;
    private static final int MSG_CODE_5011 = 12;
    /**
     * Used for replies 20000 and 20005, which pass response.captchaInfo to the handler instead of
     * a failure.
     */
    private static final int MSG_CODE_13 = 13;

    final LoginHandler handler;
    final LoginListener listener;

    private final Context context;
    private final ApiRequest config;

    /**
     * Written by requestLogin on the worker thread. Since each login call starts its own thread,
     * parallel logins on one instance overwrite each other's value.
     */
    private Map<String, String> cookies;

    /**
     * 构造函数
     */
    public Login(Context context, ApiRequest config, Looper looper,
            LoginListener listener) {
        this.context = context;
        this.config = config;
        handler = new LoginHandler(this, looper);
        this.listener = listener;
        // Checked after the handler is created, so a null listener makes the constructor throw
        // before any login can start.
        if (this.listener == null) {
            throw new NullPointerException("listener is Null!");
        }
    }

    /**
     * 帐号登陆。
     * 
     * @param username
     *            用户输入的帐号。
     */
    public final void login(final String username, final String password,
            String qid, final String token) {

        // The plain login always turns auto-registration off and uses source "s".
        loginWithOptions(username, password, qid, token, false, "s");
    }

    /**
     * username must be non-null because it is trimmed before validation. The trimmed name is what
     * gets sent and later stored as accountId.
     */
    public final void loginWithOptions(String username, String password,
            String qid, String token, boolean autoReg, String source) {
        // 用户名去掉前后的空白字符
        username = username.trim();

        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return;
        }
        // password and source are not trimmed, so for them only null or the empty string is
        // rejected.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(source)) {
            // 非法参数
            handler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return;
        }
        // A token without a qid is rejected, posting 20016 in arg1 and 0 in arg2, unlike the other
        // checks, which put 10001 or 10002 in arg1. A qid without a token passes and is simply not
        // used in requestLogin.
        if ((qid == null || "".equals(qid))
                && (token != null && !token.equals(""))) {
            handler.obtainMessage(MSG_FAILURE, 20016, 0)
                    .sendToTarget();
            return;
        }

        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "[login]Out of cert's valid time!");
            }
            if (listener != null) {
                // 证书不在有效期起止时间范围内
                handler.obtainMessage(MSG_FAILURE, 10002, 20012)
                        .sendToTarget();
            }
            return;
        }
        final String fqid = qid;
        final boolean fautoReg = autoReg;

        final String fsource = source;
        // Each call starts a new thread, so two calls on one instance run in parallel and both
        // post to the same handler.
        new Thread(new LoginRunnable(this, username, password, fqid, token,
                fautoReg, fsource)).start();
    }

    /**
     * Runs on the worker thread and blocks on the network call. The declared exceptions are not
     * handled here; LoginRunnable catches them and turns them into failure messages.
     */
    final void requestLogin(String username, String password, String qid,
            String token, boolean fautoReg, String fsource)
            throws RequestException,
            UnsupportedEncodingException {
        CaptchaData quickReg = null;
        // The qid and token pair is attached only when both are non-empty.
        if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(token)) {
            quickReg = new CaptchaData(qid, token);
        }
        LoginRequest request = new LoginRequest(context, config,
                quickReg, username, password, fautoReg, fsource);
        RequestExecutor re = new RequestExecutor(context, request);
        String data = re.getBody();
        // A null or empty body is treated like an unparsable one: both post (10002, 20001).
        if (TextUtils.isEmpty(data)) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "No user center data");
            }
            handler.obtainMessage(MSG_FAILURE, 10002, 20001, null)
                    .sendToTarget();
            return;
        }
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "user center: data=" + data);
        }
        LoginResponse response = new LoginResponse();
        if (!response.parse(data)) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "can't parse user");
            }
            handler.obtainMessage(MSG_FAILURE, 10002, 20001, null)
                    .sendToTarget();
            return;
        }
        // The special codes are checked before the generic non-zero case, so 5010, 5011, 20000 and
        // 20005 never reach the handler as MSG_FAILURE. In the generic case, the whole response
        // object, not just its message, goes in obj.
        if (response.code == 5010) {
            handler.obtainMessage(MSG_CODE_5010).sendToTarget();
            return;
        } else if (response.code == 5011) {
            handler.obtainMessage(MSG_CODE_5011).sendToTarget();
            return;
        } else if (response.code == 20000
                || response.code == 20005) {
            handler.obtainMessage(MSG_CODE_13, response.captchaInfo)
                    .sendToTarget();
            return;
        } else if (response.code != 0) {
            handler.obtainMessage(MSG_FAILURE, 10000,
                    response.code, response).sendToTarget();
            return;
        }
        if (response.user == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "no user field");
            }
            handler.obtainMessage(MSG_FAILURE, 10002, 20001, null)
                    .sendToTarget();
            return;
        }
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "user center: qid=" + response.user.qid);
        }
        // Cookies are read only after a code-0 reply that has a user. An earlier failure leaves
        // the field holding the previous attempt's map.
        this.cookies = re.getCookies();
        if (this.cookies == null) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "cookies is empty");
            }
            handler.obtainMessage(MSG_FAILURE, 10002, 20002, null)
                    .sendToTarget();
            return;
        }
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "user center: cookie=" + cookies.keySet().toString());
        }
        String q = (this.cookies != null && this.cookies.containsKey("Q")) ? this.cookies
                .get("Q")
                : "";
        String t = (this.cookies != null && this.cookies.containsKey("T")) ? this.cookies
                .get("T")
                : "";
        // If either cookie is missing, both tokens switch to the values in the user record. For
        // example, with cookie Q "a" and no T, q and t become user.qToken and user.tToken, and "a"
        // is dropped.
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "cookies: no Q or T: q=" + q + ", t=" + t);
            }
            // 从response中尝试取值，如果有，就算及时成功
            q = response.user.qToken;
            t = response.user.tToken;
            if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "user object no Q or T: q=" + q + ", t=" + t);
                }
                handler.obtainMessage(MSG_FAILURE, 10002, 20002, null)
                        .sendToTarget();
                return;
            }
        }
        // Writing the chosen tokens back into response.user lets onLoginSuccess read everything
        // from one object.
        response.user.qToken = q;
        response.user.tToken = t;
        // 登陆成功
        onLoginSuccess(username, response);
    }

    /**
     * qToken and tToken are copied from response.user. requestLogin writes the tokens it checked
     * into response.user first, so they are stored in the TokenInfo.
     */
    private final void onLoginSuccess(final String username,
            LoginResponse response) {
        if (DebugConfig.LOG_DEBUG) {
            Log.d(TAG, "LOGIN OK: user=" + username);
        }
        TokenInfo tokenInfo = new TokenInfo();
        // accountId is the trimmed name the caller entered, which may differ from the server's
        // username.
        tokenInfo.accountId = username;
        tokenInfo.qid = response.user.qid;
        tokenInfo.username = response.user.username;
        tokenInfo.loginEmail = response.user.loginEmail;
        tokenInfo.qToken = response.user.qToken;
        tokenInfo.tToken = response.user.tToken;
        tokenInfo.nickname = response.user.nickname;
        tokenInfo.avatarFlag = response.user.avatarFlag != 0;
        tokenInfo.avatarUrl = response.user.avatarUrl;
        tokenInfo.extraId = response.user.extraInfo.extraId;
        tokenInfo.secMobile = response.user.extraInfo.secMobile;
        tokenInfo.refreshToken = response.user.refreshToken;
        tokenInfo.extraData = response.user.extraData;
        handler.obtainMessage(MSG_SUCCESS, tokenInfo).sendToTarget();
    }
}
