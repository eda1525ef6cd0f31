/*
 * Callback for a LoadingDialog closed by the user before its work finished.
 */
package com.qihoo360.accounts.ui.v;

/**
 * Told when the user cancels a LoadingDialog (back key), giving up the work it stood for.
 */
public interface DialogListener {

    void onDialogCancel();
}
