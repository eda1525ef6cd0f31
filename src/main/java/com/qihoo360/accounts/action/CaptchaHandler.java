/*
 * Runs on the looper given by CaptchaRequester and turns the wrapper's messages into listener
 * calls: what 0 delivers the CaptchaResult to onCaptchaFetched, what 1 delivers the error code
 * from arg2 to onCaptchaFailed, and any other what is ignored.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.model.CaptchaResult;

/**
 * 处理获取验证码结果的Handler
 */
class CaptchaHandler extends Handler {

	/**
	 * 构造方法
	 * 
	 * @param requester
	 *            CaptchaRequester对象
	 * @param looper
	 *            消息的消息队列
	 */
	CaptchaHandler(CaptchaRequester requester, Looper looper) {
		super(looper);
		owner = requester;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.listener.onCaptchaFetched((CaptchaResult) msg.obj);
			break;
		case 1:
			owner.listener.onCaptchaFailed(msg.arg2);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	final CaptchaRequester owner;
}
