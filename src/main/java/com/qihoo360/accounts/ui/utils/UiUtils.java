/*
 * Static helpers for the sign-in screens. The check methods apply their rules in a fixed order and
 * toast only the first one broken; the dialog helpers skip showing when the context is a finishing
 * activity but still return the dialog, which dismissDialog and closeDialog can later close.
 * Recent account names live in private shared preferences as one newline-joined string, while the
 * registered e-mail and password live only in static fields for the life of the process.
 */
package com.qihoo360.accounts.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.fastergallery.R;
import com.qihoo360.accounts.base.util.MobileUtils;
import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.ui.v.LoadingDialog;
import com.qihoo360.accounts.ui.view.AccountDialog;
import com.qihoo360.accounts.ui.view.AccountUiContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the sign-in screens: keyboard and focus, input checks, the loading and error dialogs
 * (error codes to texts), accounts used before on this device, and the registered e-mail awaiting
 * activation.
 */
public class UiUtils {

    /** Dialog types (showLoadingDialog, showErrorMessage). */
    public static final int TYPE_LOGIN = 1;
    /**
     * Only TYPE_REGISTER changes the error dialog's title; every other type gets the login title.
     */
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_COMMIT = 3;
    public static final int TYPE_SEND = 4;
    public static final int TYPE_SEND_AGAIN = 5;

    /**
     * Private preference file and key holding recent account names, at most MAX_LOGIN_ACCOUNTS of
     * them.
     */
    private static final String PREFS = "qihoo_accounts_ui";
    private static final String KEY_LOGIN_ACCOUNTS = "login_accounts";
    private static final int MAX_LOGIN_ACCOUNTS = 5;

    /**
     * Held in memory only, shared by every caller in the process and lost when the process ends.
     */
    private static String registerEmailAddress;
    private static String registerPassword;

    public static void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            // Needed as well as setFocusable, because in touch mode requestFocus only gives focus
            // to views that allow it there.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when either the service or the view is null; no error is raised.
        if (imm != null && view != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Uses the view's window token, so a view not attached to a window has none and the
            // keyboard is left as it is.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The e-mail address just registered, shown on the activation page. */
    public static String getRegisterEmailAddress(Context context) {
        return registerEmailAddress;
    }

    public static void setRegisterEmailAddress(Context context, String address) {
        registerEmailAddress = address;
    }

    /** The password of the e-mail register, kept for the login after activation. */
    public static void setRegisterPassword(Context context, String password) {
        registerPassword = password;
    }

    /** Account name typed: not empty. Tells the user otherwise. */
    public static boolean checkAccount(Context context, String account) {
        // Trimmed only for this test, so an entry of nothing but spaces counts as empty.
        if (TextUtils.isEmpty(account == null ? null : account.trim())) {
            showToast(context, R.string.qihoo_accounts_valid_login_error_empty_username);
            return false;
        }
        return true;
    }

    /** Password typed: not empty, no blanks. Tells the user otherwise. */
    public static boolean checkPassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            showToast(context, R.string.qihoo_accounts_valid_password_error_null);
            return false;
        }
        // Only the space character is checked; tabs and other blanks pass.
        if (password.contains(" ")) {
            showToast(context, R.string.qihoo_accounts_valid_password_error_blankspace);
            return false;
        }
        return true;
    }

    /** E-mail address typed: not empty, no blanks, of the form a@b. Tells the user otherwise. */
    public static boolean checkEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            showToast(context, R.string.qihoo_accounts_valid_email_error_null);
            return false;
        }
        if (email.contains(" ")) {
            showToast(context, R.string.qihoo_accounts_valid_email_error_blankspace);
            return false;
        }
        int at = email.indexOf('@');
        // Only the first @ counts, and it must be neither first nor last: a@b passes, @b and a@
        // fail, and a@b@c passes.
        if (at <= 0 || at == email.length() - 1) {
            showToast(context, R.string.qihoo_accounts_valid_email_error_no_email);
            return false;
        }
        return true;
    }

    /** Mobile number typed: not empty, digits only. Tells the user otherwise. */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, R.string.qihoo_accounts_valid_phone_error_null);
            return false;
        }
        if (phone.contains(" ")) {
            showToast(context, R.string.qihoo_accounts_valid_phone_error_blankspace);
            return false;
        }
        // TextUtils.isDigitsOnly accepts any Unicode digit, not just 0-9, and the length is not
        // checked.
        if (!TextUtils.isDigitsOnly(phone)) {
            showToast(context, R.string.qihoo_accounts_valid_phone_error_no_number);
            return false;
        }
        return true;
    }

    /** Captcha typed: not empty. Tells the user otherwise. */
    public static boolean checkCaptcha(Context context, String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            showToast(context, R.string.qihoo_accounts_dialog_error_empty_captcha);
            return false;
        }
        return true;
    }

    private static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the "doing" dialog with the text of the given type; back cancels it. */
    public static LoadingDialog showLoadingDialog(Context context, int type) {
        LoadingDialog dialog = new LoadingDialog(context, type);
        // A finishing activity can no longer host a window, so the dialog is returned unshown;
        // dismissDialog then does nothing, since it is not showing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** After a login: remembers the account name for the account field's list. */
    public static void handleLoginResult(AccountUiContainer container, Context context, TokenInfo info) {
        // A null result or an empty account id leaves the saved list untouched.
        if (info == null || TextUtils.isEmpty(info.accountId)) {
            return;
        }
        List<String> accounts = getLoginAccounts(context);
        // Removing before inserting keeps each name once and moves a repeat to the front; e.g.
        // [a,b,c,d,e] plus f gives [f,a,b,c,d], and plus c gives [c,a,b,d,e].
        accounts.remove(info.accountId);
        accounts.add(0, info.accountId);
        // Drops names from the end, oldest first, until five are left.
        while (accounts.size() > MAX_LOGIN_ACCOUNTS) {
            accounts.remove(accounts.size() - 1);
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a following getLoginAccounts in this process
        // already sees the new value.
        prefs.edit().putString(KEY_LOGIN_ACCOUNTS, TextUtils.join("\n", accounts)).apply();
    }

    /** Account names signed in with on this device, latest first. */
    public static List<String> getLoginAccounts(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOGIN_ACCOUNTS, "");
        List<String> accounts = new ArrayList<String>();
        if (!TextUtils.isEmpty(saved)) {
            // Copied into a new ArrayList because Arrays.asList is fixed size and
            // handleLoginResult adds and removes entries; with nothing saved the list is simply
            // empty.
            accounts.addAll(Arrays.asList(saved.split("\n")));
        }
        return accounts;
    }

    /**
     * Shows an error dialog. type: TYPE_LOGIN or TYPE_REGISTER (title); errorType 10000 server
     * (its message is shown when there is one), 10001 network, 10002 local check.
     */
    public static Dialog showErrorMessage(Context context, int type, int errorType, int errorCode, String message) {
        String text = getErrorText(context, type, errorType, errorCode, message);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qihoo_accounts_dialog_do_error);
        ((TextView) dialog.findViewById(R.id.add_accounts_dialog_error_title_text)).setText(
                type == TYPE_REGISTER ? R.string.qihoo_accounts_dialog_error_reg_title
                        : R.string.qihoo_accounts_dialog_error_login_title);
        ((TextView) dialog.findViewById(R.id.add_accounts_dialog_error_message_text)).setText(text);
        // The title icon, cancel and OK buttons all just dismiss; none reports which one was
        // pressed.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.add_accounts_dialog_error_title_icon).setOnClickListener(close);
        dialog.findViewById(R.id.add_accounts_dialog_error_cancel_btn).setOnClickListener(close);
        dialog.findViewById(R.id.add_accounts_dialog_error_ok_btn).setOnClickListener(close);
        // Same finishing check as showLoadingDialog: the dialog is built and returned either way.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    static String getErrorText(Context context, int type, int errorType, int errorCode, String message) {
        // A server error with a message shows that message whatever the code; e.g. errorType
        // 10000, code 20100, message "x" gives "x".
        if (errorType == 10000 && !TextUtils.isEmpty(message)) {
            return message;
        }
        int res;
        // Known codes map to fixed texts whenever the server message rule above did not apply;
        // e.g. errorType 10000, code 20100, empty message gives the no-network text.
        switch (errorCode) {
            case 20001:
                res = R.string.qihoo_accounts_dialog_error_bad_data;
                break;
            case 20002:
            case 20106:
                res = R.string.qihoo_accounts_dialog_error_trans_data;
                break;
            case 20012:
                res = R.string.qihoo_accounts_dialog_error_out_of_valid_time;
                break;
            case 20017:
                res = R.string.qihoo_accounts_dialog_error_ssl_exception;
                break;
            case 20100:
                res = R.string.qihoo_accounts_dialog_error_no_network;
                break;
            default:
                // For unknown codes, network errors get the generic HTTP text even when there is a
                // message; otherwise a message wins, then the register or login default. E.g.
                // 10001 with code 404 gives the HTTP text, and 10002 with code 5 and message "y"
                // gives "y".
                if (errorType == 10001) {
                    res = R.string.qihoo_accounts_dialog_error_http_error;
                } else if (!TextUtils.isEmpty(message)) {
                    return message;
                } else if (type == TYPE_REGISTER) {
                    res = R.string.qihoo_accounts_dialog_error_message_default;
                } else {
                    res = R.string.qihoo_accounts_dialog_error_login_message_default;
                }
                break;
        }
        // Every branch that sets res ends here; only the two message returns skip this lookup.
        return context.getString(res);
    }

    /** Dismisses a dialog that is showing. */
    public static void dismissDialog(Dialog dialog) {
        // isShowing covers both null and never-shown dialogs; dismiss is still wrapped because it
        // throws when the window is already gone, and that exception is ignored.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone
            }
        }
    }

    /** Dismisses a dialog unless its activity is already finishing (its window goes with it). */
    public static void closeDialog(Context context, Dialog dialog) {
        // Any other context, a non-activity one included, goes straight through to dismissDialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismissDialog(dialog);
    }

    public static void openExternalUrl(Activity activity, String url) {
        try {
            // Only ActivityNotFoundException is caught, so with no app to open the link nothing
            // happens; other exceptions reach the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }

    public static void startRotateAnimation(Context context, View view) {
        // A fresh animation is loaded from resources on every call and replaces any animation
        // already running on the view.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.qihoo_accounts_logining_rotate));
    }

    /** Whether this device can register by sending an SMS (a ready SIM). */
    public static boolean isUpSmsSupported(Context context) {
        // Same answer as MobileUtils.isMobileAvailable: a SIM in the ready state.
        return MobileUtils.isMobileAvailable(context);
    }

    public static AccountDialog createDialog(Activity activity, String title, String message) {
        return new AccountDialog(activity, title, message);
    }
}
