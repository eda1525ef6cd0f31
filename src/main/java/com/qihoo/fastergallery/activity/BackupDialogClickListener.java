package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.Util;

/**
 * On the positive button, leaves the backup screen and returns to the backup guide.
 */
class BackupDialogClickListener implements DialogInterface.OnClickListener {
	final BackupActivity backupActivity;
	BackupDialogClickListener(BackupActivity activity) {
		this.backupActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed for every button, but only the positive one does anything more.
		dialog.dismiss();
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
                // Auto compress is turned off and the notification cleared before the screen
                // closes. DelayedBackupRefresher runs 500 ms later, after the guide has been launched.
                backupActivity.canPause = false;
                Util.setAutoCompress(false);
                Util.cancelBackupNotification(backupActivity);
                backupActivity.finish();
                GuideBackupActivity.launch(backupActivity);
				backupActivity.handler.postDelayed(new DelayedBackupRefresher(this),500);
			}
			break;
		}
	}
}
