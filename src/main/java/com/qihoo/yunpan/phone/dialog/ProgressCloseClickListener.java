/*
 * Handles the close button of the progress dialog: it dismisses the dialog and then, if a listener
 * was given, reports R.id.btnClose as the which value.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.fastergallery.R;

final class ProgressCloseClickListener implements View.OnClickListener {
    final Dialog dialog;
    final DialogInterface.OnClickListener listener;

    ProgressCloseClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is already closed even when the listener is null or
        // throws.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, R.id.btnClose);
        }
    }
}
