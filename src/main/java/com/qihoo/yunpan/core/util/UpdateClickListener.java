/*
 * Handles the update dialog's buttons: the positive button starts confirmAndDownload with the
 * stored info, and every button then closes the dialog.
 */
package com.qihoo.yunpan.core.util;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.UpdateInfo;

class UpdateClickListener implements DialogInterface.OnClickListener {

    final AppUpdater updater;
    final UpdateInfo info;

    UpdateClickListener(AppUpdater updater, UpdateInfo info) {
        super();
        this.updater = updater;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            updater.confirmAndDownload(info);
        }
        dialog.dismiss();
    }
}
