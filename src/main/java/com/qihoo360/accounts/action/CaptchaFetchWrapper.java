/*
 * Fetches a captcha image in the background and passes the outcome to the owning
 * CaptchaRequester's handler as a Message, so the listener runs on that handler's looper rather
 * than on the request thread. Success posts what 0 carrying a CaptchaResult. Failure posts what 1
 * with the error code in arg2, and CaptchaHandler then dispatches it.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.AsyncBytesRequestWrapper;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.model.CaptchaResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取验证码包装器
 */
class CaptchaFetchWrapper extends AsyncBytesRequestWrapper {

	/**
	 * 构造方法
	 * 
	 * @param requester
	 *            CaptchaRequester对象
	 * @param context
	 *            上下文说明
	 * @param params
	 *            请求参数
	 * @param headerParams
	 *            请求描述对象
	 * @param cookieNames
	 *            cookieNames参数
	 */
	CaptchaFetchWrapper(CaptchaRequester requester, Context context,
			Map params,
			RequestSpec headerParams,
			ArrayList cookieNames) {
		super(context, params,
				headerParams, cookieNames);
		owner = requester;
	}

	@Override
	protected void onCaptchaBytes(byte[] captchaBytes) {
		if (DebugConfig.LOG_DEBUG) {
			Log.d("ACCOUNT.Captcha", "get captcha ok, bytes=" + captchaBytes.length);
		}
		if (DebugConfig.LOG_DEBUG) {
			Log.d("ACCOUNT.Captcha", "get captcha ok, headers=" + getHeaders());
		}

		CaptchaResult result = new CaptchaResult();

		result.image = captchaBytes;
		// The code comes from the response header sc, the same name CaptchaRequester lists in
		// cookieNames.
		result.code = (String) getHeaders().get("sc");
		owner.handler.obtainMessage(0, result).
		sendToTarget();
	}

	@Override
	public void onExceptionCaught(int errorCode) {
		if (DebugConfig.LOG_ERROR) {
			Log.e("ACCOUNT.Captcha", "get captcha fail, code=" + errorCode);
		}
		// arg1 carries 10000, but CaptchaHandler passes only arg2 on to onCaptchaFailed.
		owner.handler.obtainMessage(1,
				10000, errorCode).sendToTarget();
	}

	final CaptchaRequester owner;
}
