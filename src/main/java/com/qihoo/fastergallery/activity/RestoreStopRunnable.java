/*
 * Runnable that only sets the download disk's restoring flag to false; run does not read the
 * stored activity reference.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;

class RestoreStopRunnable implements Runnable {
    final BackupRestoreActivity activity;

    RestoreStopRunnable(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GlobalManager.getInstance().getDownloadDisk().setRestoring(false);
    }
}
