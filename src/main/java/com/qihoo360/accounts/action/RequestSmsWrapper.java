/*
 * Handles the server reply to DownSmsRegister's request to send the registration SMS. A parsed
 * code 0 calls the listener's onSmsRequested and then starts listening for the SMS. An unparseable
 * reply, a nonzero code or a transport failure is reported through listener.onError, and nothing
 * is listened for.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.api.action.request.response.SmsResponse;

/**
 * 请求短信包装器(短信注册)
 */
class RequestSmsWrapper extends BaseTask {

	public RequestSmsWrapper(DownSmsRegister register, Context context, RequestSpec requestSpec) {
		super(context, requestSpec);
		owner = register;
	}

	/**
	 * 处理请求短信的返回数据
	 * 
	 * @param arg0
	 *            data数据
	 */
	@Override
	protected void onResponse(String arg0) {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.DownSmsRegister", "[RequestSmsWrapper|"
					+ "dataArrival]data:" + arg0);
		}

		SmsResponse response = new SmsResponse();
		// 判断是否成功
		if (!response.parse(arg0)) {// 返回值错误
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.DownSmsRegister", "[RequestSmsWrapper|"
						+ "dataArrival]Error user info null!");
			}
			// 回调：请求短信失败
			if (owner.listener != null) {
				owner.listener.onError(
						10002,
						20001, null);
			}
			return;

		} else if (response.code == 0) {// 返回的errno=0
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.DownSmsRegister", "[RequestSmsWrapper|"
						+ "dataArrival]user.errno = 0, success, start listen sms!");
			}

			// 回调：请求短信成功
			if (owner.listener != null) {
				// The listener hears about the sent SMS before listening starts; startListenSms
				// returns without listening when onlyRequestSms, the same flag passed here, is
				// set.
				owner.listener.onSmsRequested(owner.onlyRequestSms);
			}
			// 开始监听短信
			owner.startListenSms();
			return;
		} else {
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.DownSmsRegister", "[RequestSmsWrapper|"
						+ "dataArrival]Error, errno:" + response.code + " msg:"
						+ response.message);
			}
			// 回调：请求短信失败
			if (owner.listener != null) {
				// Server errors keep the server's code and message under type 10000, while the
				// unparseable case above uses 10002/20001.
				owner.listener
						.onError(10000,
								response.code, response.message);
			}

		}
	}

	/**
	 * 请求短信发生异常回调
	 */
	@Override
	public void onFailure(int errorCode) {
		if (BaseRequest.debug) {
			Log.e("ACCOUNT.DownSmsRegister", "[RequestSmsWrapper|"
					+ "exceptionCaught]Error, exceptionCaught code:" + errorCode);
		}
		// 回调：请求短信时异常
		if (owner.listener != null) {
			owner.listener
					.onError(
							10001,
							errorCode, null);
		}

	}

	final DownSmsRegister owner;
}
