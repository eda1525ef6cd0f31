/*
 * Drives registration by a code sent to the phone by SMS. doRegister checks the input, stores the
 * account and password, and asks the server to send the code through RequestSmsWrapper. On success
 * that wrapper calls startListenSms, which registers an SmsBroadcastReceiver and a 30 s
 * CheckTimeoutRunnable. A received code, or one the caller passes in, goes to submitCaptcha, which
 * runs RegisterWrapper to finish registering. smsReceiver and the pending timeout are shared with
 * those helpers, so any path that ends listening must clear both.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.StateException;
import com.qihoo360.accounts.util.NetCheckUtil;
import com.qihoo360.accounts.api.util.CertValidity;
import com.qihoo360.accounts.api.action.listener.SmsRegisterListener;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.RegisterRequest;
import com.qihoo360.accounts.request.SendSmsCodeRequest;
import com.qihoo360.accounts.util.StringUtils;

/**
 * smsReceiver is non-null only while a receiver is registered. timeoutRunnable is one fixed
 * instance so that removeCallbacks can find the copy that was posted.
 */
public class DownSmsRegister extends BaseRequest {

    /** 调试用的字符串识别 */
    private static final String TAG = "ACCOUNT.DownSmsRegister";

    /** type请求类型：2 短信下发注册 */
    private static final int REQUEST_TYPE_SMS = 2;

	/** 监听短信成功超时时间:30秒 */
	private static final int LISTEN_TIMEOUT_MS = 30000;

	/** 联合注册短信号码 */
	private static final String SMS_SENDER_NUMBER = "1060000000";

	/** 调试开关 */
	private static final boolean DEBUG_ENABLED = false;

	/**
	 * 短息广播接收器对象
	 */
	SmsBroadcastReceiver smsReceiver = null;
	/**
	 * 只下发短信的参数
	 */
	boolean onlyRequestSms = false;
	/** 监听 */
	SmsRegisterListener listener;

	/**
	 * 定时超时Runnable
	 */
	private final Runnable timeoutRunnable = new CheckTimeoutRunnable(this);

	/**
	 * 短信提交请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param requestParams
	 *            网络通用请求的APi请求
	 * @param listener
	 *            短信注册监听器
	 */
	public DownSmsRegister(Context context, ApiRequest requestParams,
			SmsRegisterListener listener) {
		super(context, requestParams);
		this.listener = listener;

	}

	public void setListener(SmsRegisterListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取快速注册短信监听,只向后台下发短信请求,该方法不会进行短信监听
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param password
	 *            密码
	 */
	public void getRegisterSms(String phoneNumber, String password) {
		if (debug) {

			Log.d(TAG, "[getRegisterSms]phoneNumber:"
					+ phoneNumber + " password:******");
		}
		// With requestOnly true the server still sends the SMS, but startListenSms will not
		// listen, so the caller must pass the code to submitCaptcha itself.
		doRegister(phoneNumber, password, true);
	}

	/**
	 * 注册 1、监听短信; 2、提交手机号，然后注册监听短信
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param password
	 *            密码
	 */
	public void register(String phoneNumber, String password) {
		if (debug) {
			Log.d(TAG, "[register]phoneNumber:"
					+ phoneNumber + " password:******");
		}
		doRegister(phoneNumber, password, false);
	}

	/**
	 * 注册
	 * 
	 * @param phoneNumber
	 *            手机号
	 * @param pwd
	 *            密码
	 * @param requestOnly
	 *            是否只下发短信
	 */
	public void doRegister(String phoneNumber, String pwd, boolean requestOnly) {

		if (debug) {
			Log.d(TAG, "[register]phoneNumber:"
					+ phoneNumber + " password:******");
		}

		// Each precheck reports through listener.onError with type 10002 and returns before any
		// field changes, so an account and password stored earlier stay in place.
		if (!NetCheckUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onError(
						10002,
						20100, null);
			}
			return;
		}
		if (StringUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd)) {
			if (listener != null) {
				listener.onError(
						10002,
						20015, null);
			}
			return;

		}
		if (!CertValidity.isValid()) {
			if (debug) {
				Log.d(TAG, "[register]Out of cert's valid time!");
			}
			if (listener != null) {
				listener.onError(
						10002,
						20012, null);
			}

			return;

		}

		// 设置手机号码和登陆密码的引用
		account = phoneNumber.trim();
		password = pwd;
		// 只下发短信标志
		onlyRequestSms = requestOnly;
		// 提交手机号与密码信息给后台
		SendSmsCodeRequest smsRequest = new SendSmsCodeRequest(context, params,
				account, REQUEST_TYPE_SMS);
		// The code request carries only the account and type 2; the password is used later, by
		// submitCaptcha.
		RequestSmsWrapper task = new RequestSmsWrapper(this, context, smsRequest);
		task.execute();

	}

	/**
	 * 提交验证码
	 * 
	 * @param captcha
	 *            验证码
	 */
	public void submitCaptcha(String captcha) {
		if (debug) {
			Log.d(TAG, "[register]captcha:" + captcha);
		}
		// Throws while account or password is still null, for example before any doRegister call
		// has got past its checks.
		if (account == null || password == null) {
			throw new StateException();
		}

		if (!NetCheckUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onError(
						10002,
						20100, null);
			}

			return;
		}
		if (StringUtils.isEmpty(captcha)) {

			if (listener != null) {
				listener.onError(
						10002,
						20015, null);
			}
			return;
		}
		// 以最终账号注册的方式提交
		RegisterRequest r = new RegisterRequest(context,
				this.params, null);
		// The captcha is submitted as the code of a normal registration with the stored account
		// and password; RegisterWrapper reports the outcome to the listener.
		r.setSmsRegister(account, password, captcha,
				null);
		RegisterWrapper rw = new RegisterWrapper(this, context, r);
		rw.execute();
	}

	/**
	 * 停止短信监听
	 */
	public void stopListenSms() {
		// 注销广播接收器
		if (smsReceiver != null) {
			// Unregistering an unregistered receiver throws IllegalArgumentException, so the field
			// is nulled to mark the receiver as gone.
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		// 移除定时超时
		handler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * 开始监听短信，只下发短信的直接返回,不需要监听短信
	 */
	final void startListenSms() {
		if (onlyRequestSms) {
			if (debug) {
				Log.d(TAG, "[DownSMSWrapper|startListenSMS]"
						+ "Only request sms, do not need listen sms!");
			}
		} else {
			if (debug) {
				Log.d(TAG, "[DownSMSWrapper|startListenSMS]"
						+ "register receiver");
			}
			// Clearing first means a second successful SMS request replaces the old receiver and
			// timeout instead of registering twice.
			stopListenSms();
			// 注册广播接收器
			this.smsReceiver = new SmsBroadcastReceiver(this);
			context.registerReceiver(this.smsReceiver,
					this.smsReceiver.getIntentFilter());
			// 监听超时时间：30s
			this.handler.postDelayed(timeoutRunnable, LISTEN_TIMEOUT_MS);
		}
	}

	/**
	 * 得到验证码
	 * 
	 * @param captcha
	 *            验证码
	 */
	final void onCaptchaSmsReceived(String captcha) {
		if (debug) {
			Log.d(TAG, "[onCaptchaSMSReceived]captcha:" + captcha);
		}
		// 注销广播接收器
		if (smsReceiver != null) {
			// Listening stops before the submit, so further SMS cannot start a second submit from
			// this receiver and the timeout cannot fire during registration.
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		// 移除定时超时
		handler.removeCallbacks(timeoutRunnable);
		// 提交验证码(不判断是否为null)
		submitCaptcha(captcha);
	}
}
