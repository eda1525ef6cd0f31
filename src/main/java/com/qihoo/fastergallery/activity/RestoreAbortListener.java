/*
 * Handles the abort-restore dialog. On the positive button it turns restoring off, moves the
 * activity to RestoreOver and writes how many items were not downloaded. It then resets the
 * contacts backup state and clears the download jobs. Any other button, or cancelling, only
 * dismisses the dialog.
 */
package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;

class RestoreAbortListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    final BackupRestoreActivity activity;

    RestoreAbortListener(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {

            GlobalManager.getInstance().getDownloadDisk().setRestoring(false);
            this.activity.switchState(RestoreState.RestoreOver);
            if (this.activity.restoreOverText != null) {
                // Before the restore has started, nothing was downloaded and 0 is shown. After it
                // starts, a total of 50 with progress 20 shows 30.
                if (this.activity.started) {
                    String text = this.activity.getResources().getString(R.string.user_manual_abort);
                    int notdownload = GlobalManager.getInstance().getContactsBackup().restoreTotalCount - this.activity.progress;

                    text = String.format(text, notdownload);
                    this.activity.restoreOverText.setText(text);
                } else {
                    String text = this.activity.getResources().getString(R.string.user_manual_abort);
                    text = String.format(text, 0);
                    this.activity.restoreOverText.setText(text);
                }
            }
            // The count must be formatted before this point, because restoreTotalCount is zeroed here.
            GlobalManager.getInstance().getContactsBackup().reset();
            GlobalManager.getInstance().getDownloadDisk().clearJobsAsync(false, null);
            // Both restoreTotalCount and started are cleared here, so the next abort formats 0
            // unless a new restore sets them again.
            GlobalManager.getInstance().getContactsBackup().restoreTotalCount = 0;

            this.activity.started = false;
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
