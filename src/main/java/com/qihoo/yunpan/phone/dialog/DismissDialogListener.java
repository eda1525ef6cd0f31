/*
 * Dismisses whichever dialog reported the click, ignoring which button it was.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
