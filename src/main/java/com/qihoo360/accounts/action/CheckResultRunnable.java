/*
 * Runs one check of the SMS registration result for its SmsRegister. It builds the
 * CheckSmsRegRequest on first use and then runs a CheckRegResultWrapper task with it.
 */
package com.qihoo360.accounts.action;

import android.util.Log;

import com.qihoo360.accounts.request.CheckSmsRegRequest;

class CheckResultRunnable implements Runnable {

    final SmsRegister owner;

    CheckResultRunnable(SmsRegister reg) {
        owner = reg;
    }

    @Override
    public void run() {
        if (BaseRequest.debug) {
            Log.d("ACCOUNT.UpSmsRegister", "[mCheckResult]start check...");
        }

        // The request is cached in owner.checkTask, so later runs reuse the one built from the
        // randCode current at the first run.
        if (owner.checkTask == null) {
            owner.checkTask = new CheckSmsRegRequest(owner.context, owner.params, owner.randCode);
        }
        new CheckRegResultWrapper(owner, owner.context, owner.checkTask).execute(new Void[0]);
    }

}
