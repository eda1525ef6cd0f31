/*
 * When the timer fires, it posts message 1 to the owning view's handler, which then hides the
 * new-jobs notice on the handler's own thread.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.os.Message;

import java.util.TimerTask;

class NewAddHideTimerTask extends TimerTask {
	final TransferProgressView owner;

	NewAddHideTimerTask(TransferProgressView transferProgressView) {
		owner = transferProgressView;
	}

	@Override
	public void run() {
		Message msgObj = new Message();
		msgObj.what = 1; // 隐藏新增提示
		owner.handler.sendMessage(msgObj);
	}
}
