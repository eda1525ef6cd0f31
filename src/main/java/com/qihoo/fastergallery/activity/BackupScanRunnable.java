/*
 * Runnable that animates BackupActivity's freeSizeView to the captured value and gives the view
 * the activity's handler for the animation.
 */
package com.qihoo.fastergallery.activity;

class BackupScanRunnable implements Runnable {
    final BackupActivity activity;
    final long value;

    BackupScanRunnable(BackupActivity activity, long value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void run() {
        this.activity.freeSizeView.animateTo(this.value, activity.handler);
    }
}
