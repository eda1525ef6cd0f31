package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.Util;

class CompressExitListener implements DialogInterface.OnClickListener {
    final CompressAcvtivity activity;

    CompressExitListener(CompressAcvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, for every button.
        dialog.dismiss();
        // On the positive button only: stops compressing, turns off auto compress, clears the
        // notification, finishes, and opens the backup guide. DelayedBackupRefresher runs 500
        // ms later.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.showPauseView = false;
            Util.setAutoCompress(false);
            Util.cancelBackupNotification(this.activity);
            this.activity.finish();
            GuideBackupActivity.launch(this.activity);
            this.activity.handler.postDelayed(new DelayedBackupRefresher(this), 500);
        }
    }
}
