/*
 * Blocking static helpers that each open a fresh connection to the accounts service through a
 * ServiceWaiter, wait for it to connect or fail, run one AccountManager call, and then close the
 * manager. Every call builds its own AccountManager, so no connection is shared between calls. The
 * boolean results only report whether the service connected and the manager call returned without
 * throwing. An exception from the manager call still propagates, after close has run.
 */
package com.qihoo360.accounts.sso.manager;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public class AccountApi {

    private static final String TAG = "ACCOUNT.QihooAmAPI";

    /**
     * Returns null when the service reports an error or a disconnect instead of connecting;
     * otherwise it returns whatever the manager's getAccounts gives.
     */
    public static final QihooAccount[] getAccounts(Context context, String clientId, String clientKey, String clientSign) {
        QihooAccount[] accounts = null;

        ServiceWaiter w = new ServiceWaiter(context, clientId, clientKey, clientSign);
        try {
            // Blocks until the waiter sees a connect, a disconnect or an error; the 30-second wait
            // inside only repeats and never ends the wait by itself.
            w.awaitConnection();
            if (w.isConnected()) {
                accounts = w.getManager().getAccounts();
            }
        } finally {
            // Closed on every path, including when the service never connected or the call threw.
            w.getManager().close();
        }

        return accounts;
    }


    public static final boolean removeAccount(Context context, String clientId, String clientKey, String clientSign,
                                              QihooAccount account) {
        boolean ok = false;

        ServiceWaiter w = new ServiceWaiter(context, clientId, clientKey, clientSign);
        try {
            w.awaitConnection();
            if (w.isConnected()) {
                w.getManager().removeAccount(account);
                ok = true;
            }
        } finally {
            w.getManager().close();
        }

        return ok;
    }

    public static final boolean addAccount(Context context, String clientId, String clientKey, String clientSign,
                                           QihooAccount account) {
        boolean ok = false;

        ServiceWaiter w = new ServiceWaiter(context, clientId, clientKey, clientSign);
        try {
            w.awaitConnection();
            if (w.isConnected()) {
                w.getManager().attachAccount(account);
                ok = true;
            }
        } finally {
            w.getManager().close();
        }

        return ok;
    }

    public static final boolean detachAccount(Context context, String clientId, String clientKey, String clientSign,
                                              QihooAccount account) {
        boolean ok = false;

        ServiceWaiter w = new ServiceWaiter(context, clientId, clientKey, clientSign);
        try {
            w.awaitConnection();
            if (w.isConnected()) {
                w.getManager().detachAccount(account);
                ok = true;
            }
        } finally {
            w.getManager().close();
        }

        return ok;
    }
}
