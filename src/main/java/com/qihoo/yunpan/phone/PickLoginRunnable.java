/*
 * Runs MainProxyActivity's delayed pick-login launch, which opens the login screen with a new
 * intent under request 14.
 */
package com.qihoo.yunpan.phone;

class PickLoginRunnable implements Runnable {
    final MainProxyActivity activity;

    PickLoginRunnable(MainProxyActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        RegAndLoginActivity.startLogin(this.activity, this.activity, null, false);
    }
}
