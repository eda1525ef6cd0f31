/*
 * Validates an email registration on the calling thread and hands the request to a background
 * task, whose result comes back as messages on the handler. register and registerQuick differ only
 * in the flag passed to createRequest and in the task that reads the reply. EmailRegisterTask
 * expects Q and T cookies and yields a TokenInfo, while EmailRegisterRetryTask expects a token
 * string. Both tasks post through the package-visible handler field of this instance, so each
 * message code they use must agree with the constants declared here.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.action.listener.EmailRegisterListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.CaptchaData;
import com.qihoo360.accounts.request.RegisterRequest;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.base.config.DebugConfig;

/**
 * 邮箱注册辅助类. 这是一个被动型的manager
 */
public class EmailRegister {
    private static final String TAG = "ACCOUNT.EmailRegister";

    // 消息定义
    private static final int MSG_SUCCESS = 0; // 注册成功
    private static final int MSG_FAILURE = 1; // 注册失败
    /**
     * MSG_TOKEN is the code EmailRegisterRetryTask uses to send the token. The tasks post all of
     * these codes as the literals 0, 1, 2, 11 and 12 rather than through these constants, so any
     * change here must be repeated in both task classes.
     */
    private static final int MSG_TOKEN = 2;
    private static final int MSG_CODE_5010 = 11; // 注册失败，错误码5010
    private static final int MSG_CODE_5011 = 12; // 注册失败，错误码5011

    final EmailRegisterHandler handler;
    EmailRegisterListener listener;

    private final Context context;
    private final ApiRequest config;

    public EmailRegister(Context context, ApiRequest config, Looper looper,
            EmailRegisterListener listener) {
        this.context = context;
        this.config = config;
        // The handler is created here because validation failures and both tasks post every result
        // through it.
        handler = new EmailRegisterHandler(this, looper);
        this.listener = listener;
    }

    /**
     * 注册
     * 
     * @param email 账号，邮箱
     * @param password 密码
     * @param reg_nickname 昵称
     */
    public final void register(final String email, final String password, String reg_username,
            String reg_nickname) {
        // email must be non-null because trim runs before any emptiness check. The trimmed value
        // is both sent in the request and given to the task.
        String username = email.trim();
        RegisterRequest request = createRequest(username, password,
                reg_username, reg_nickname, false);
        // A null request means createRequest has already posted MSG_FAILURE, so no task is
        // started.
        if (request != null) {
            new EmailRegisterTask(this, context, request, username).execute();
        }
    }

    /**
     * 注册并激活
     * 
     * @param email 账号，邮箱
     * @param password 密码
     * @param reg_nickname 昵称
     */
    public final void registerQuick(final String email, final String password,
            String reg_username, String reg_nickname) {
        String username = email.trim();
        RegisterRequest request = createRequest(username, password,
                reg_username, reg_nickname, true);
        if (request != null) {
            new EmailRegisterRetryTask(this, context, request, username)
                    .execute();
        }
    }

    /**
     * Runs three checks in order: network, then non-empty email and password, then certificate
     * validity. It stops at the first one that fails, posts MSG_FAILURE with that check's arg1 and
     * arg2 pair, and returns null. For example, an empty password with the network up posts
     * (10002, 20015), and the certificate is never examined.
     */
    private final RegisterRequest createRequest(String email,
            String password, String reg_username, String reg_nickname, boolean isRegAndAtive) {
        // 自定义注册所需要用户账号信息Credentials
        RegisterRequest request = null;
        if (!NetCheckUtil.isNetworkAvailable(context)) {
            handler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return request;
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            // 注册失败，非法参数
            handler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return request;
        }
        if (!CertValidity.isValid()) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG,
                        "[register]Out of cert's valid time!");
            }
            handler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            return request;
        }
        CaptchaData account = null;
        // The CaptchaData is built only when both extra fields are non-empty. For example,
        // reg_username "abc" with an empty nickname leaves account null, and the request is built
        // without it.
        if (!TextUtils.isEmpty(reg_username)
                && !TextUtils.isEmpty(reg_nickname)) {
            account = new CaptchaData(reg_username,
                    reg_nickname);
        }
        // 通过config构造一个注册请求
        request = new RegisterRequest(context, config,
                account);
        // isRegAndAtive is true only when called from registerQuick, and the last argument is
        // always an empty string from this class.
        request.setDefaultRegister(email, password, isRegAndAtive, "");
        return request;
    }
}
