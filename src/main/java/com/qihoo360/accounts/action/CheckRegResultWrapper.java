/*
 * Polls for the result of an SMS registration run by SmsRegister. Each response either ends the
 * poll with callback.onSuccess or callback.onError, or schedules owner.checkRunnable again through
 * tryCheckResult. tryCheckResult stops polling once 35 s have passed since owner.sendTime. A
 * transport failure ends the poll at once with error type 10001 and is never retried.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.api.action.request.response.CheckRegResponse;

/**
 * 检查新通行证快速注册结果请求结果包装器
 */
class CheckRegResultWrapper extends BaseTask {

	/**
	 * 结果未知时，按间隔时间继续发送请求标识错误码：1020302
	 */
	private static final int RETRY_ERROR_CODE = 1020302;

	final SmsRegister owner;

	public CheckRegResultWrapper(SmsRegister register,
			Context context, RequestSpec encoder) {
		super(context, encoder);
		owner = register;
	}

	@Override
	protected void onResponse(String data) {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
					+ "dataArrival]data:" + data);
		}
		CheckRegResponse result = new CheckRegResponse();
		// An unparseable body is treated like a body without data: the result counts as not yet
		// known and is retried, not reported.
		if (result.parse(data)) {
			if (result.data == null) {
				if (BaseRequest.debug) {
					Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
							+ "dataArrival]result == null || result.data == null, try another time");
				}
				tryCheckResult();

			} else {
				// owner.result is replaced on every response that has data, before the status is
				// checked, so it holds the latest reply even when the status is not yes.
				this.owner.result = new TokenInfo();

				// yes 快速注册成功
				if (result.data != null) {
					this.owner.result.accountId = result.data.accountId;
					this.owner.result.qid = result.data.qid;
					this.owner.result.qToken = result.data.qToken;
					this.owner.result.tToken  = result.data.tToken;
					this.owner.result.secMobile = result.data.accountId;
				}

				if (result.data != null&& "yes".equals(result.data.status)) {
					// 任务成功
					if (BaseRequest.debug) {
						Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
								+ "dataArrival]success stop check!");
					}
					if (this.owner.callback != null) {
						this.owner.callback.onSuccess(this.owner.result);
					}
				} else {// 失败
					// Only RETRY_ERROR_CODE keeps polling; any other errno ends it and is reported
					// with errmsg and accountId.
					if (RETRY_ERROR_CODE == result.data.errno) {
						if (BaseRequest.debug) {
							Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
									+ "dataArrival]unknow error, "
									+ "try another time");
						}
						tryCheckResult();
					} else {// 回调，停止查询
						int errorCode = result.data.errno;
						this.owner.callback.onError(
								10000, errorCode, result.data.errmsg, result.data.accountId);
						if (BaseRequest.debug) {
							Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
									+ "dataArrival]Error:" + errorCode
									+ " stop check!");
						}
					}
				}
			}
		} else {
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
						+ "dataArrival]result == null || result.data == null, try another time");
			}
			tryCheckResult();
		} 

	}

	@Override
	public void onFailure(int code) {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|"
					+ "exceptionCaught]exceptionCaught, stop check!");
		}
		this.owner.callback.onError(
				10001, code, null, null);
	}

	/**
	 * 尝试继续检查任务结果
	 */
	private void tryCheckResult() {
		
		// 如果还在等待时限内（35s)，则5s后继续
		// 否则，都算任务超时
		if (System.currentTimeMillis() - this.owner.sendTime < 35000) {
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|tryCheckResult]"
						+ "will check after 5s!");
			}
			// Example: with sendTime at 0, a response handled at 31 s schedules a check at about
			// 36 s. That later response falls outside the 35 s window and ends with error
			// 10002/20006. Each round waits 5 s plus the request time.
			this.owner.handler.postDelayed(
					this.owner.checkRunnable, 5000);			
		} else {
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.UpSmsRegister", "[CheckRegResultWrapper|tryCheckResult]"
						+ "timeout, stop check!");
			}
			// 回调：检查超时
			this.owner.callback.onError(
					10002, 20006,
					null, null);
		}
	}
}
