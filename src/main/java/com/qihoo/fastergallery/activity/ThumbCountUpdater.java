/*
 * Runnable that requests a fresh save-size load and sets the activity's lastCountText to the
 * fs_backup_thum_last string filled with the count captured at construction.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;

class ThumbCountUpdater implements Runnable {
	final CompressAcvtivity activity;
	final int thumbCount;
	ThumbCountUpdater(CompressAcvtivity activity, int i) {
		this.activity = activity;
		this.thumbCount = i;
	}

	@Override
	public void run() {
		GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
		activity.lastCountText.setText(activity.getString(R.string.fs_backup_thum_last, thumbCount));
	}
}
