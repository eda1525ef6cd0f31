/*
 * Forwards a tap to the listener with the dialog and R.id.btnQqZone as which. The dialog is not
 * dismissed here.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.fastergallery.R;

final class QqZoneShareClickListener implements View.OnClickListener {
    final DialogInterface.OnClickListener listener;
    final Dialog dialog;

    QqZoneShareClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(dialog, R.id.btnQqZone);
    }
}
