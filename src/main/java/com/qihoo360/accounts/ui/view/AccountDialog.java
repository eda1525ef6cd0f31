/*
 * Builds a one-button alert dialog from a title and a message.
 */
package com.qihoo360.accounts.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain message dialog of the sign-in screens: title, message and an OK button that closes it.
 */
public class AccountDialog extends AlertDialog {

    public AccountDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        setMessage(message);
        // With a null listener the positive button only dismisses the dialog, as AlertDialog
        // buttons do after a click.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
