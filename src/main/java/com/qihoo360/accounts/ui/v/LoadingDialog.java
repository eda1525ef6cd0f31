/*
 * Builds a small untitled dialog whose text is chosen from the work type given to the constructor,
 * and spins its image each time it is shown. A cancel, from the back key or a cancel call, goes
 * through the OnCancelListener set in the constructor to whichever DialogListener is set at that
 * moment.
 */
package com.qihoo360.accounts.ui.v;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.ui.utils.UiUtils;

/**
 * The "doing" dialog of the sign-in screens: a spinning image and a text for the kind of work
 * (1 login, 2 register, 3 commit, 4 send, 5 send again, else loading). Back cancels it and tells
 * the DialogListener.
 */
public class LoadingDialog extends Dialog {

    /**
     * May stay null; a cancel then only closes the dialog.
     */
    private DialogListener dialogListener;

    public LoadingDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before the findViewById on the next lines, or the text view would
        // not be found.
        setContentView(R.layout.qihoo_accounts_dialog_doing);
        // Touches outside do not close it, so the wait ends only by dismissal or cancel.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_rotate_text)).setText(textOf(type));
        // The listener field is read when the cancel happens, not when this is built, so
        // setDialogListener may be called after the constructor.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogListener != null) {
                    dialogListener.onDialogCancel();
                }
            }
        });
    }

    /**
     * Maps a type constant to a string resource; any value not listed, such as 0 or a new type,
     * gets the loading text.
     */
    private static int textOf(int type) {
        switch (type) {
            case UiUtils.TYPE_LOGIN:
                return R.string.qihoo_accounts_dialog_doing_login;
            case UiUtils.TYPE_REGISTER:
                return R.string.qihoo_accounts_dialog_doing_register;
            case UiUtils.TYPE_COMMIT:
                return R.string.qihoo_accounts_dialog_doing_commit;
            case UiUtils.TYPE_SEND:
                return R.string.qihoo_accounts_dialog_doing_send;
            case UiUtils.TYPE_SEND_AGAIN:
                return R.string.qihoo_accounts_dialog_doing_send_again;
            default:
                return R.string.qihoo_accounts_dialog_doing_loading;
        }
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show, once the dialog's views are on screen, and starts
        // again on every show.
        UiUtils.startRotateAnimation(getContext(), findViewById(R.id.dialog_rotate_image));
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }
}
