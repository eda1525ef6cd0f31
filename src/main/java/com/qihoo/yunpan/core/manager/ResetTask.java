/*
 * Reloads the owner's name index on whichever thread runs this Runnable.
 */
package com.qihoo.yunpan.core.manager;

class ResetTask implements Runnable {

    final DownloadManager owner;

    ResetTask(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadNameIndex();
    }
}
