package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;

class DelayedBackupRefresher implements Runnable {
	final Object owner;
	DelayedBackupRefresher(Object owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// forceRefresh is set before startSync so that this sync is a forced one.
		GlobalManager.getInstance().getContactsSync().forceRefresh = true;
		GlobalManager.getInstance().getContactsSync().startSync();
	}
}
