/*
 * When the timer fires, it posts message 2 to the owning view's handler, which turns it into the
 * auto-close request on the handler's own thread.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.os.Message;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {
	final TransferProgressView owner;

	DismissTimerTask(TransferProgressView transferProgressView) {
		owner = transferProgressView;
	}

	@Override
	public void run() {
		Message msgObj = new Message();
		msgObj.what = 2; // 自动关闭
		owner.handler.sendMessage(msgObj);
	}
}
