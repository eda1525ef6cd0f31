/*
 * Click listener that closes the dialog it was built with; onClick does not read the stored
 * activity reference.
 */
package com.qihoo.fastergallery.activity;

import android.app.Dialog;
import android.view.View;

class BackupDismissClickListener implements View.OnClickListener {
    final BackupActivity activity;
    final Dialog dialog;

    BackupDismissClickListener(BackupActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
