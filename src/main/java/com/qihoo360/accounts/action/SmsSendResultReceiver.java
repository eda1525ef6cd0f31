/*
 * Receives the outcome of the SMS sent for SmsRegister's registration. When sending succeeded it
 * records owner.sendTime and schedules owner.checkRunnable after 5 s. That starts the polling that
 * CheckRegResultWrapper limits to 35 s from the recorded time. Any other result code is reported
 * as error 10002/20005.
 */
package com.qihoo360.accounts.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 免密码发送短信广播接收器
 */
class SmsSendResultReceiver extends BroadcastReceiver {


	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	public IntentFilter getIntentFilter() {
		return new IntentFilter(SENT_SMS_ACTION);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.UpSmsRegister", "[SMSSendResultReceiver|onReceive]" +
					"ResultCode:" + getResultCode() +
					" action:" + intent.getAction());
		}
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			if (BaseRequest.debug) {
				Log.d("ACCOUNT.UpSmsRegister", "[SMSSendReceiver|onReceive]" +
						"send success, will check result after 5s!");
			}
			// 发送成功后，5s后检查一次注册结果
			this.owner.sendTime = System.currentTimeMillis();
			this.owner.handler.postDelayed(
					this.owner.checkRunnable, 5000);			
			break;
		default:
			//回调提示， 短信发送失败
			if (this.owner.callback != null) {
				// 回调
				this.owner.callback.onError(10002, 20005,
						null, null);
			}

			break;
		}
		//注销掉接收器
		if (this.owner.smsReceiver != null) {
			// In either case the receiver held in owner.smsReceiver is unregistered and cleared,
			// so it handles only one send result.
			context.unregisterReceiver(this.owner.smsReceiver);
			this.owner.smsReceiver = null;
		}
	}

	final SmsRegister owner;
	SmsSendResultReceiver(SmsRegister register) {
		owner = register;
	}
}
