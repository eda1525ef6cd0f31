/*
 * A package-private pair of notices; both carry plain numbers rather than account objects, so
 * implementers do the matching themselves.
 */
package com.qihoo360.accounts.sso.manager;

/**
 * Told by AccountsMonitor of the account service's broadcasts: accounts changed (reason 1 added,
 * 2 updated, 3 re-added; account is the changed QihooAccount's hashCode) and operations canceled.
 */
interface AccountsCallback {

    void onAccountsChanged(int reason, int account);

    void onOperationCanceled(long requestSn);
}
