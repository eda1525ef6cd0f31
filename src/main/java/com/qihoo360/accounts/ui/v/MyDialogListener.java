/*
 * Clears LoginView's loggingIn flag when its loading dialog is cancelled.
 */
package com.qihoo360.accounts.ui.v;

/**
 * Cancelling LoginView's loading dialog gives up waiting: a new login may be started.
 */
class MyDialogListener implements DialogListener {

    final LoginView view;

    MyDialogListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onDialogCancel() {
        // The running request is not stopped by this method; only the flag is cleared.
        view.loggingIn = false;
    }
}
