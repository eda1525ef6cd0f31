/*
 * A thread that, when started, logs whether the upload disk is working and calls the contacts
 * backup's queueCheckUpload(true, true). Any Throwable raised there is printed and ends the thread
 * instead of reaching the thread's uncaught handler.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;

class AutoBackupThread extends Thread {
    final MediaChangeObserver observer;
    final GlobalManager backupManager;

    AutoBackupThread(MediaChangeObserver observer, GlobalManager backupManager) {
        this.observer = observer;
        this.backupManager = backupManager;
    }

    @Override
    public void run() {
        try {
            Logger.debug("autobackup", "start auto backup----getBackuping() = " + GlobalManager.getInstance().getUploadDisk().isWorking());
            this.backupManager.getContactsBackup().queueCheckUpload(true, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
