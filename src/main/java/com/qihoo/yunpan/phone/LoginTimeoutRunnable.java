/*
 * Posted two seconds after MainProxyActivity starts with a user already logged in; hands back a
 * result that carries no user.
 */
package com.qihoo.yunpan.phone;

class LoginTimeoutRunnable implements Runnable {
    final MainProxyActivity activity;

    LoginTimeoutRunnable(MainProxyActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.returnUser(null);
    }
}
