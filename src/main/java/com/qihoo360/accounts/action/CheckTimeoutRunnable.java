/*
 * Posted by DownSmsRegister.startListenSms to fire 30 s later if no captcha SMS has arrived: it
 * unregisters the SMS receiver and calls the listener's onTimeout.
 */
package com.qihoo360.accounts.action;

import android.util.Log;

/**
 * 监听短信超时执行体
 */
class CheckTimeoutRunnable implements Runnable {

	CheckTimeoutRunnable(DownSmsRegister register) {
		owner = register;
	}

	@Override
	public void run() {
		if (BaseRequest.debug) {
			Log.d("ACCOUNT.DownSmsRegister", "[mCheckTimeOutRunnable]"
					+ "Timeout, stop listening!");
		}
		if (owner.smsReceiver != null) {
			owner.context.unregisterReceiver(owner.smsReceiver);
			// Clearing the field stops stopListenSms from unregistering the same receiver a second
			// time.
			owner.smsReceiver = null;
		}
		if (owner.listener != null) {
			owner.listener.onTimeout(); 
		}
	}

	final DownSmsRegister owner;
}
