/*
 * Implements every ServiceCallback method with a fixed answer or an empty body, so the host has
 * nothing to keep in step and lookups come back empty or false.
 */
package com.qihoo360.accounts.base.callback;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

/**
 * The ServiceCallback of a host that keeps no account store of its own: it holds no accounts and
 * ignores the changes it is told of.
 */
public class DefaultServiceCallback implements ServiceCallback {

    @Override
    public QihooAccount[] getAccounts(Context context) {
        // An empty array rather than null, so callers can loop over the result without a null
        // check.
        return new QihooAccount[0];
    }

    @Override
    public void addAccount(Context context, QihooAccount account) {
    }

    @Override
    public void updateAccount(Context context, QihooAccount account) {
    }

    @Override
    public void removeAccount(Context context, QihooAccount account) {
    }

    @Override
    public boolean hasAccount(Context context, QihooAccount account) {
        return false;
    }

    @Override
    public void onAccountAttached(Context context, QihooAccount account) {
    }

    @Override
    public void onAccountDetached(Context context, QihooAccount account) {
    }
}
