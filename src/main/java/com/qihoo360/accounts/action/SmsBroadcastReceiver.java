/*
 * Receives incoming SMS broadcasts while DownSmsRegister is listening. It picks out messages from
 * the one fixed sender number and extracts the first six-digit run as the registration code,
 * passing it to DownSmsRegister.onCaptchaSmsReceived. If that sender's messages hold no such run,
 * the listener gets error 10002/20003 instead. Messages from other senders are ignored.
 */
package com.qihoo360.accounts.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码广播接收器
 */
class SmsBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 构造方法
	 * 
	 * @param register
	 *            DownSmsRegister对象
	 */
	SmsBroadcastReceiver(DownSmsRegister register) {
		owner = register;
	}

	private static final String SMS_RECEIVED_ACTION =
			"android.provider.Telephony.SMS_RECEIVED";

	public IntentFilter getIntentFilter() {
		IntentFilter i = new IntentFilter(SMS_RECEIVED_ACTION);
		// SMS_RECEIVED is an ordered broadcast, and receivers with a higher priority get it before
		// those with a lower one.
		i.setPriority(10000);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		return i;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.DownSmsRegister", "[SMSBroadcastReceiver|"
					+ "onReceive]receive action:" + action);
		}
		if (SMS_RECEIVED_ACTION.equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				if (BaseRequest.debug) {
					Log.e("ACCOUNT.DownSmsRegister", "[SMSBroadcastReceiver|"
							+ "onReceive]Error, no bundle data!");
				}
				return;
			}
			Object[] pdus = (Object[]) bundle.get("pdus");
			// Each PDU is one part of a message, and the pattern is matched against each part
			// separately.
			SmsMessage[] messages = new SmsMessage[pdus.length];
			for (int i = 0; i < messages.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
			boolean sawSender = false;
			boolean gotCaptcha = false;
			for (SmsMessage m : messages) {
				String content = m.getMessageBody();
				// 短信发送者
				String sender = m.getOriginatingAddress();
				if (BaseRequest.debug) {
					Log.d("ACCOUNT.DownSmsRegister", "[SMSBroadcastReceiver|"
							+ "onReceive]Msg sender:" + sender + " content:" + content);
				}
				// 只处理指定号码发送的短信
				if ("1060000000".equals(sender)) {
					sawSender = true;
					Matcher m1 = codePattern.matcher(content);
					// find takes the first six consecutive digits, so "code 123456." gives 123456,
					// and a run such as 12345678 also gives 123456.
					if (m1.find()) {
						String captcha = m1.group();
						if (captcha != null) {
							// 获取验证码成功，回调
							if (BaseRequest.debug) {
								Log.e("ACCOUNT.DownSmsRegister", "[SMSBroadcastReceiver|"
										+ "onReceive]get captcha code:" + captcha);
							}
							gotCaptcha = true;
							owner.onCaptchaSmsReceived(captcha);
						}
					}
				}
				// 不是指定号码发送的短信
				// 则忽略
			}
			// The error is sent only when the sender was seen and no part held a code; a broadcast
			// from other senders sends nothing.
			if (sawSender && !gotCaptcha) {
				if (BaseRequest.debug) {
					Log.e("ACCOUNT.DownSmsRegister", "[SMSBroadcastReceiver|"
							+ "onReceive]Error:Not found captcha code!");
				}
				// 回调：检查短信失败
				if (owner.listener != null) {
					owner.listener
							.onError(
									10002,
									20003, null);
				}
			}
		}
	}

	final DownSmsRegister owner;

	private final Pattern codePattern =
			Pattern.compile("(\\d{6})");
}
