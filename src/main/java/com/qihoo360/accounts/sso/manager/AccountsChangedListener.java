/*
 * Reacts to account-change events by finding the changed account in the manager's list and pushing
 * it to the host callback held in ServiceConfig. Events are dropped while the manager is not bound
 * or no host callback is installed. The account arrives only as an int, which is matched against
 * QihooAccount.hashCode(). Reasons 1 and 3 add the matched account and reason 2 updates it. When
 * reason 2 finds no match, every account is resynchronised; any other reason, including 0, does
 * nothing.
 */
package com.qihoo360.accounts.sso.manager;

import android.util.Log;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

class AccountsChangedListener implements AccountsCallback {
    final AccountManager manager;

    AccountsChangedListener(AccountManager mgr) {
        manager = mgr;
    }

    @Override
    public void onAccountsChanged(int reason, int account) {
        if (DebugConfig.VERBOSE)
            Log.d("ACCOUNT.QihooAccountManager", "[onAccountsChanged] reason=" + reason);

        if (!manager.bound) {
            if (DebugConfig.VERBOSE)
                Log.d("ACCOUNT.QihooAccountManager", "[onAccountsChanged] service not bind, return");
            return;
        }

        if (ServiceConfig.callback == null) {
            if (DebugConfig.VERBOSE) {
                Log.d("ACCOUNT.QihooAccountManager", "[onAccountsChanged] Not install ServiceHostCallback, return");
            }
            return;
        }

        // Any exception from the lookup or from the host callback is logged and swallowed, so it
        // never leaves onAccountsChanged.
        try {
            if (reason == 1) {
                // findAccount may return null here, and that null goes to addAccount as it is.
                QihooAccount account2 = findAccount(account);
                ServiceConfig.callback.addAccount(manager.context, account2);
            }
            else if (reason == 2) {
                QihooAccount account2 = findAccount(account);
                if (account2 == null) {
                    updateAllAccounts();
                } else {
                    ServiceConfig.callback.updateAccount(manager.context, account2);
                }
            }
            else if (reason == 3) {
                QihooAccount account2 = findAccount(account);
                ServiceConfig.callback.addAccount(manager.context, account2);
            }
        } catch (Exception ex) {
            if (DebugConfig.LOG_ERROR) {
                Log.e("ACCOUNT.QihooAccountManager", ex.getMessage(), ex);
            }
        }
    }

    // the account is identified by its hash code
    private QihooAccount findAccount(int account) {
        // Returns the first account whose hashCode equals the given int. It returns null when the
        // list is null or nothing matches, and any later account with the same hash is never
        // reached.
        QihooAccount[] accountsArray = AccountManager.accessFetchAccounts(manager, false);
        if (accountsArray != null) {
            for (int i = 0; i < accountsArray.length; i++) {
                if (accountsArray[i].hashCode() == account) {
                    return accountsArray[i];
                }
            }
        }
        return null;
    }

    private void updateAllAccounts() {
        if (ServiceConfig.callback == null) {
            if (DebugConfig.VERBOSE) {
                Log.d("ACCOUNT.QihooAccountManager", "[onAccountsChanged|updateAllAccounts] Not install ServiceHostCallback, return");
            }
            return;
        }

        // Every account the host callback already holds gets an update first; then every account
        // from the manager is passed to addAccount, so an account present in both gets both calls
        // in that order.
        QihooAccount[] accountsViaContentProvider = ServiceConfig.callback.getAccounts(manager.context);
        if (accountsViaContentProvider != null && accountsViaContentProvider.length > 0) {
            for (int i = 0; i < accountsViaContentProvider.length; i++) {
                ServiceConfig.callback.updateAccount(manager.context, accountsViaContentProvider[i]);
            }
        }

        QihooAccount[] accountsArray = AccountManager.accessFetchAccounts(manager, false);
        if (accountsArray != null && accountsArray.length > 0) {
            for (int i = 0; i < accountsArray.length; i++) {
                ServiceConfig.callback.addAccount(manager.context, accountsArray[i]);
            }
        }
    }

    @Override
    public void onOperationCanceled(long reqTime) {
        //--- nothing for now
    }

}
