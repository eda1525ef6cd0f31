/*
 * Entry point for fetching a captcha: requestCaptcha builds a CaptchaRequest and runs a
 * CaptchaFetchWrapper, which posts its result to the CaptchaHandler created here. That handler is
 * bound to the looper passed to the constructor, so the CaptchaListener is always called on that
 * looper's thread. handler and listener are package-private so that the wrapper and the handler
 * can reach them.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.api.action.listener.CaptchaListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.CaptchaRequest;

import java.util.ArrayList;

/**
 * 获取验证码请求器
 */
public class CaptchaRequester {

    private static final String TAG = "ACCOUNT.Captcha";

    /**
     * Same value as the literal 0 that the wrapper posts and the handler switches on; the failure
     * constant below matches the literal 1.
     */
    private static final int CAPTCHA_SUCCESS_WHAT = 0;

    private static final int CAPTCHA_FAILURE_WHAT = 1;

    private final Context context;

    private final ApiRequest params;

    final CaptchaHandler handler;

    final CaptchaListener listener;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文对象
     * @param paras
     *            ApiRequest对象
     * @param looper
     *            Looper对象
     * @param listener
     *            CaptchaListener对象
     */
    public CaptchaRequester(Context context, ApiRequest paras, Looper looper, CaptchaListener listener) {
        // 上下文对象
        this.context = context;
        // 请求参数
        this.params = paras;
        // handler
        handler = new CaptchaHandler(this, looper);
        // 监听器
        this.listener = listener;
    }

    /**
     * 请求验证码
     */
    public final void requestCaptcha() {
        // 1. 构造参数对象，普通版接口
        final CaptchaRequest request = new CaptchaRequest(context, params);

        // 2.构造线程执行体对象
        ArrayList<String> cookieNames = new ArrayList<String>();
        // sc is the name CaptchaFetchWrapper reads the captcha code from once the fetch completes.
        cookieNames.add("sc");
        CaptchaFetchWrapper wrapper = new CaptchaFetchWrapper(this, context, null, request,
                cookieNames);
        // 3.启动线程
        wrapper.execute();
    }

}
