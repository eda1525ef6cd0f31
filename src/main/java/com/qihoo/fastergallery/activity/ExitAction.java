/*
 * Signs out through the current GlobalManager instance with the activity as context, passing false
 * as logout's second argument, as Gallery's sign-out does.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;

/**
 * Signs the current account out (GlobalManager.logout); run by the exit confirm of
 * BackupPhonesActivity.
 */
class ExitAction implements Runnable {
	final BackupPhonesActivity activity;

	ExitAction(BackupPhonesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GlobalManager.getInstance().logout(activity, false);
	}
}
