/*
 * Handles the cancel button by dismissing its dialog without any callback. A null dialog makes the
 * click do nothing.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * 取消按钮
 */
final class CancelDismissListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
