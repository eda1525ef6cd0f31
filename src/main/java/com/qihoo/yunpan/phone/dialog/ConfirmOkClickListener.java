/*
 * Bridges a view click to a dialog callback, reporting BUTTON_POSITIVE for the held dialog and
 * then dismissing it.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class ConfirmOkClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    ConfirmOkClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback fires before dismiss. With a null listener this line throws, and the dialog
        // stays open.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
