/*
 * Runnable that queues a reload of the user's total saved size through the contacts backup
 * manager. It then shows the captured count in backupThumbCountText with the fs_backup_thum_last
 * format string.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;

class BackupThumbLastUpdater implements Runnable {
    final BackupActivity activity;
    final int count;

    BackupThumbLastUpdater(BackupActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        GlobalManager.getInstance().getContactsBackup().queueLoadUserAllSaveSize();
        this.activity.backupThumbCountText.setText(this.activity.getString(R.string.fs_backup_thum_last, count));
    }
}
