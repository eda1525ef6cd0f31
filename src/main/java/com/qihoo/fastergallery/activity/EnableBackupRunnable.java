/*
 * Turns on the app-wide sync flag, then starts a sync through the global manager's contacts-sync
 * component.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;

class EnableBackupRunnable implements Runnable{
	final Object backupOwner;
	EnableBackupRunnable(Object act){
		this.backupOwner = act;
	}
	@Override
	public void run() {	
		AppConfig.syncEnabled = true;
		GlobalManager.getInstance().getContactsSync().startSync();
	}
}
