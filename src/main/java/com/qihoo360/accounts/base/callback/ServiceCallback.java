/*
 * Declares the read, write and membership operations the account service calls on the host's
 * store, plus notices for when this app starts or stops using an account; each call receives a
 * Context so the host can reach its own storage.
 */
package com.qihoo360.accounts.base.callback;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

/**
 * The host app's own account store, kept in step with the shared account service: accounts the
 * service adds, updates or removes are handed to it.
 */
public interface ServiceCallback {

    QihooAccount[] getAccounts(Context context);

    void addAccount(Context context, QihooAccount account);

    void updateAccount(Context context, QihooAccount account);

    void removeAccount(Context context, QihooAccount account);

    boolean hasAccount(Context context, QihooAccount account);

    /** This app attached the account (signed in with it). */
    void onAccountAttached(Context context, QihooAccount account);

    /** This app detached the account (signed out of it). */
    void onAccountDetached(Context context, QihooAccount account);
}
