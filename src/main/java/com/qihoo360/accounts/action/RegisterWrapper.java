/*
 * Handles the reply to the final SMS registration sent by DownSmsRegister.submitCaptcha. A parsed
 * reply with code 0 becomes a TokenInfo built from the user data, the account DownSmsRegister
 * stored, and this task's Q and T cookies. Codes 5010 and 5011 ask the listener for a captcha.
 * Everything else, including any transport failure, goes to listener.onError.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.api.action.request.response.RegisterResponse;

import java.util.Map;

/**
 * 注册任务包装器 (短信注册)
 */
class RegisterWrapper extends BaseTask {

	public RegisterWrapper(DownSmsRegister register, Context context, RequestSpec requestSpec) {
		super(context, requestSpec);
		owner = register;
	}

	/**
	 * 注册结果返回，errno = 0 时检验Q、T Cookie
	 */
	@Override
	protected void onResponse(String data) {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.DownSmsRegister", "[RegisterWrapper|"
					+ "dataArrival]data:" + data);
		}
		// 判断数据是否正确

		RegisterResponse response = new RegisterResponse();
		// response is always a new object, so when parse fails the later branches still test
		// response.code with whatever value parse left there.
		if (response.parse(data)
				&& response.code == 0) {
			// 判断用户对象是否合法
			if (response.user == null) {
				// 回调：注册失败
				if (owner.listener != null) {
					owner.listener.onError(
							10002,
							20002, null);
				}

			} else {

				// 根据返回的data 创建出对象
				TokenInfo resultAccount = new TokenInfo();
				// accountId comes from the account DownSmsRegister stored, not from the reply.
				resultAccount.accountId = owner.account;
				resultAccount.qid = response.user.qid;
				resultAccount.username = response.user.username;
				resultAccount.loginEmail = response.user.loginEmail;
				resultAccount.secMobile = response.user.extraInfo.secMobile;
				resultAccount.extraId = response.user.extraInfo.extraId;
				resultAccount.nickname = response.user.nickname;
				// Any nonzero avatarFlag, such as 1 or 2, becomes true; only 0 gives false.
				resultAccount.avatarFlag = response.user.avatarFlag == 0 ? false
						: true;
				resultAccount.avatarUrl = response.user.avatarUrl;
				resultAccount.extraData = response.user.extraData;

				Map<String, String> cookies = this.getCookies();
				// A missing cookie or a null cookie map gives an empty string, which the check
				// below treats as failure.
				String qCookie = cookies != null && cookies.containsKey("Q") ? cookies
						.get("Q") : "";
				String tCookie = cookies != null && cookies.containsKey("T") ? cookies
						.get("T") : "";

				// Success needs all three of Q, T and qid; if any one is empty the reply is
				// reported as error 10002/20002, even though code was 0.
				if (TextUtils.isEmpty(qCookie) ||
						TextUtils.isEmpty(tCookie) ||
						TextUtils.isEmpty(resultAccount.qid)) {
					owner.listener
							.onError(
									10002,
									20002, null);
				} else {
					// 设置q和t
					resultAccount.qToken = qCookie;
					resultAccount.tToken = tCookie;
					// 回调：注册成功
					if (owner.listener != null) {
						owner.listener.onSuccess(resultAccount);
					}

					if (BaseRequest.debug) {
						Log.d("ACCOUNT.DownSmsRegister", "[RegisterWrapper|"
								+ "dataArrival]Success, " + resultAccount);
					}
				}
			}

		} else if (response != null &&
                (response.code == 5010||
                        response.code== 5011)) {
			// 需要填写异形验证码
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.DownSmsRegister", "[RegisterWrapper|"
						+ "dataArrival]onRegNeedCaptcha");
			}

			// 回调：需要填写异形验证码
			if (owner.listener != null) {
				owner.listener.onCaptchaRequired();
			}

		} else {
			// failed, 获取错误信息
			int errno = (response != null ? response.code : 0);
			// msg falls back to an empty string, so onError never gets a null message from this
			// branch.
			String msg = (response != null && !TextUtils.isEmpty(response.message))
					? response.message
							: "";
			// 回调:出错
			if (owner.listener != null) {
				owner.listener.onError(
						10000, errno, msg);
			}
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.DownSmsRegister", "[RegisterWrapper|"
						+ "dataArrival]Error: code:"
						+ errno + " msg:" + msg);
			}

		}

	}

	/**
	 * 发生异常回调
	 */
	@Override
	public void onFailure(int code) {
		if (BaseRequest.debug) {
			Log.e("ACCOUNT.DownSmsRegister", "[RegisterWrapper|"
					+ "exceptionCaught]code:" + code);
		}
		// 回调:异常
		if (owner.listener != null) {
			// Transport failures use type 10001 and carry no message.
			owner.listener.onError(
					10001, code, null);
		}

	}

	final DownSmsRegister owner;
}
