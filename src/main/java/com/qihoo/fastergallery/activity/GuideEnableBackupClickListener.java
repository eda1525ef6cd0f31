/*
 * Handles the guide's enable-backup button. It turns on automatic compression, removes the backup
 * notification, clears the sync flag, queues an upload check on the contacts-backup manager and
 * closes the guide.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.AppConfig;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Util;

class GuideEnableBackupClickListener implements View.OnClickListener{
	final GuideActivity guideActivity;
	GuideEnableBackupClickListener(GuideActivity act){
		this.guideActivity = act;
	}
	@Override
	public void onClick(View v) {
		Util.setAutoCompress(true);
		Util.cancelBackupNotification(guideActivity);
		AppConfig.syncEnabled = false;
		//修改备份状态
		GlobalManager.getInstance().getContactsBackup().queueCheckUpload(true, true);
		guideActivity.finish();
		
	}
}
