/*
 * Runs on the looper it was created with and turns timer messages into view actions: 1 hides the
 * new-jobs notice, and 2 sends the owner's dispatcher the close code.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.os.Handler;
import android.os.Message;

class TransferProgressHandler extends Handler {
	final TransferProgressView owner;

	TransferProgressHandler(TransferProgressView transferProgressView) {
		owner = transferProgressView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 隐藏新增提示
			owner.hideNewAddZone();
			break;
		case 2: // 自动关闭
			owner.actionDispatcher.onMessage(399769601);// 相当于通知外部调用者dismiss
			break;
		}
	}
}
