/*
 * Dismisses the owner's share dialog, reading owner.dialog at click time instead of holding the
 * dialog itself.
 */
package com.qihoo.yunpan.phone.dialog;

import android.view.View;

class ShareDialogCloseListener implements View.OnClickListener{
    final ShareToAppDialog owner;

    ShareDialogCloseListener(ShareToAppDialog owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
