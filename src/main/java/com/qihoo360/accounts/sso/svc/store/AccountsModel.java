/*
 * Keeps the in-memory list of stored accounts, each tied to the packages that registered it, and
 * mirrors changes to disk and to listeners. The constructor loads the list through JsonStore and,
 * when it comes back empty, seeds it from the host callback in ServiceConfig. Each public method
 * that edits the list is synchronized on the model and changes the shared list through the private
 * lookup helpers. It then calls saveAccounts to rewrite the whole store and broadcastUpdate to
 * announce the change with a reason code and the account's hash. Updating or removing an account
 * is also passed on to the host when the host already holds it.
 */
package com.qihoo360.accounts.sso.svc.store;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

import java.util.ArrayList;

public class AccountsModel {

    private static final String TAG = "ACCOUNT.AccountsModel";

    private final Context context;

    /**
     * Shared list of stored accounts; insertAccount adds an account only when no equal entry
     * exists, and public access goes through synchronized methods.
     */
    private final ArrayList<JsonAccount> accounts = new ArrayList<JsonAccount>();

    public AccountsModel(Context context) {
        super();
        this.context = context;
        JsonStore.loadAccounts(this.context, accounts);
        // Only an empty store is seeded from the host, such as when no database file exists or
        // every stored account lost all its packages at load.
        if (accounts.size() <= 0) { // from host
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "no accounts, try from host");
            }
            QihooAccount[] expAccounts = null;
            // Any failure in the host callback is caught and logged, leaving expAccounts null so
            // no import takes place.
            try {
                if (ServiceConfig.callback != null) {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "loading accounts from host");
                    }
                    expAccounts = ServiceConfig.callback
                            .getAccounts(this.context);
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG,
                                "found accounts: "
                                        + (expAccounts != null ? expAccounts.length
                                        : -1));
                    }
                }
            } catch (Throwable e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            // Imported accounts are all registered to this app's own package, and the store is
            // written only when at least one account came from the host.
            if (expAccounts != null && expAccounts.length > 0) {
                final String myPkg = this.context.getPackageName();
                for (int i = 0; i < expAccounts.length; i++) {
                    insertAccount(expAccounts[i], myPkg);
                }
                saveAccounts();
            }
        }
    }

    /**
     * Builds a fresh QihooAccount copy per entry; the loop runs backwards but writes to the same
     * index, so position i in the result matches position i in the list. ownedByCaller is true
     * when callerPkg is among the entry's packages, and false for an empty name.
     */
    public synchronized QihooAccount[] getAccounts(String callerPkg) {
        final QihooAccount[] qAccounts = new QihooAccount[accounts.size()];
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount jsonAccount = accounts.get(i);
            final QihooAccount qAccount = new QihooAccount(
                    jsonAccount.getAccount());
            qAccount.ownedByCaller = jsonAccount.hasPackage(callerPkg);
            qAccounts[i] = qAccount;
        }
        return qAccounts;
    }

    /**
     * Adds a new account for callerPkg or, when an equal one is stored, replaces its data, adds
     * callerPkg to its packages and forwards it to the host. Either way the store is saved and a
     * broadcast goes out with reason 1 for a new account or 3 for an update; only a null account
     * returns false.
     */
    public synchronized boolean addAccount(QihooAccount account,
            String callerPkg) {
        if (account != null) {
            boolean added = false;
            if (!containsAccount(account)) {
                insertAccount(account, callerPkg);
                added = true;
            } else {// 更新用户时也更新到分身的数据库
                updateAccount(account, callerPkg);
                // The host is asked to add the account only when it already reports having it, so
                // this call never introduces the account to a host that lacks it.
                addToHost(account);
            }
            saveAccounts();
            broadcastUpdate(added ? 1 : 3, account.hashCode());
            return true;
        }
        return false;
    }

    /**
     * Detaches callerPkg from the account and returns false when the account is absent or not tied
     * to that package. The entry is dropped once its last package goes, which the size check
     * detects: a list of 3 that shrinks to 2 broadcasts reason 2, otherwise reason 3.
     */
    public synchronized boolean removeAccountPackage(QihooAccount account,
            String callerPkg) {
        if (account != null) {
            if (hasPackage(account, callerPkg)) {
                final int beforeCount = accounts.size();
                removePackageEntry(account, callerPkg);
                final int afterCount = accounts.size();
                boolean removed = (afterCount != beforeCount);
                saveAccounts();
                broadcastUpdate(removed ? 2 : 3, account.hashCode());
                return true;
            }
        }
        return false;
    }

    /**
     * Detaches callerPkg from every account and returns true when at least one account listed it.
     * Reason 2 is broadcast only when some entry was dropped, with hash 0 since the change is not
     * tied to one account.
     */
    public synchronized boolean removePackage(String callerPkg) {
        boolean deleted = false;
        int beforeCount = accounts.size();
        if (removePackageFromAll(callerPkg)) {
            final int afterCount = accounts.size();
            deleted = afterCount != beforeCount;
            saveAccounts();

            if (deleted) {
                broadcastUpdate(2, 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes the account outright no matter which packages own it, then saves, asks the host to
     * remove its copy if it has one, and broadcasts reason 2.
     */
    public synchronized boolean removeAccount(QihooAccount account) {
        if (account != null) {
            if (containsAccount(account)) {
                if (deleteAccount(account)) {
                    saveAccounts();
                    removeFromHost(account);
                    broadcastUpdate(2, account.hashCode());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for a null or unknown account; otherwise stores the value, saves and broadcasts
     * reason 4.
     */
    public synchronized void putUserData(QihooAccount account, String extra,
            String data) {
        if (account != null) {
            final JsonAccount jsonAccount = findAccount(account);
            if (jsonAccount != null) {
                jsonAccount.putUserData(extra, data);
                saveAccounts();
                broadcastUpdate(4, account.hashCode());
            }
        }
    }

    /**
     * Returns null for a null or unknown account or a missing key. A hit reorders the account's
     * user data queue in memory but does not save the store.
     */
    public synchronized String getUserData(QihooAccount account, String extra) {
        String data = null;
        if (account != null) {
            final JsonAccount jsonAccount = findAccount(account);
            if (jsonAccount != null) {
                data = jsonAccount.getUserData(extra);
            }
        }
        return data;
    }

    /**
     * Matching relies on JsonAccount.equals accepting a QihooAccount, so entries are compared by
     * account only.
     */
    private final boolean containsAccount(QihooAccount account) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                return true;
            }
        }
        return false;
    }

    private final boolean hasPackage(QihooAccount account, String callerPkg) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account) && ha.hasPackage(callerPkg)) {
                return true;
            }
        }
        return false;
    }

    private final JsonAccount findAccount(QihooAccount account) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                return ha;
            }
        }
        return null;
    }

    /**
     * An account already present is left unchanged, and its package list is not extended with
     * callerPkg.
     */
    private final void insertAccount(QihooAccount account, String callerPkg) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                return;
            }
        }
        final JsonAccount ja = new JsonAccount(account, callerPkg);
        accounts.add(ja);
    }

    private final boolean updateAccount(QihooAccount account, String callerPkg) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                ha.setAccount(account);
                ha.addPackage(callerPkg);
                return true;
            }
        }
        return false;
    }

    private final boolean deleteAccount(QihooAccount account) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                accounts.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first matching entry is changed; it is removed once its package count reaches zero,
     * and true means a match was found, not that an entry was removed.
     */
    private final boolean removePackageEntry(QihooAccount account,
            String callerPkg) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.equals(account)) {
                ha.removePackage(callerPkg);
                if (ha.getPackageCount() <= 0) {
                    accounts.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Besides stripping callerPkg, this drops any entry whose package list is empty, even one that
     * never listed callerPkg. The return value reflects only whether callerPkg was found; walking
     * backwards keeps indices valid while removing.
     */
    private final boolean removePackageFromAll(String callerPkg) {
        boolean removed = false;
        for (int i = accounts.size() - 1; i >= 0; i--) {
            final JsonAccount ha = accounts.get(i);
            if (ha.removePackage(callerPkg)) {
                removed = true;
            }
            if (ha.getPackageCount() <= 0) {
                accounts.remove(i);
            }
        }
        return removed;
    }

    private final void saveAccounts() {
        JsonStore.saveAccounts(context, accounts);
    }

    /**
     * Receivers get the reason code and learn which account changed only through its hashCode,
     * carried under the fixed extra key.
     */
    private final void broadcastUpdate(int reason, int accountHash) {
        Intent intent = new Intent("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
        intent.putExtra("reason", reason);
        intent.putExtra("key_accounts_changed_account", accountHash);
        context.sendBroadcast(intent);
    }

    /**
     * Removal is forwarded only when a callback is set and reports holding the account.
     */
    private void removeFromHost(QihooAccount account) {
        if (ServiceConfig.callback != null
                && ServiceConfig.callback.hasAccount(context, account)) {
            ServiceConfig.callback.removeAccount(context, account);
        }
    }

    private void addToHost(QihooAccount account) {
        if (ServiceConfig.callback != null
                && ServiceConfig.callback.hasAccount(context, account)) {
            ServiceConfig.callback.addAccount(context, account);
        }
    }
}
