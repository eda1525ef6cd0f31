/*
 * Calls finish() on the SelectAccountsActivity fixed at construction whenever it is run.
 */
package com.qihoo.yunpan.phone;

class FinishActivityRunnable implements Runnable {
    final SelectAccountsActivity activity;
    FinishActivityRunnable(final SelectAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
