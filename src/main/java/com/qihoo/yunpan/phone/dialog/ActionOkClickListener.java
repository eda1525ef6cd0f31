/*
 * Bridges a view click to a dialog callback, reporting BUTTON_POSITIVE for the held dialog and
 * then dismissing it.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

final class ActionOkClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    ActionOkClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // This runs before dismiss, so the listener sees the dialog still showing. A null listener
        // throws here.
        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
