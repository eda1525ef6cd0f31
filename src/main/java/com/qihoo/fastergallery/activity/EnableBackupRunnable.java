package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;

class EnableBackupRunnable implements Runnable{
	final BackupOwner backupOwner;
	EnableBackupRunnable(BackupOwner act){
		this.backupOwner = act;
	}
	@Override
	public void run() {	
		// syncEnabled is set first, so startSync runs with sync already enabled.
		GlobalManager.getInstance().getContactsSync().syncEnabled = true;
		GlobalManager.getInstance().getContactsSync().startSync();
	}
}
