/*
 * Lists the account-service operations: authorize, listing, adding and removing accounts,
 * attaching and detaching one for the caller, and reading and writing per-account user data. Every
 * call names the calling package, and each may report through a ResponseCallback. Each may throw
 * RemoteException as a binder call.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Calls of the shared account service (was an AIDL interface). packageName is the caller's
 * package; response, if not null, receives permission errors and results.
 */
public interface AccountServiceInterface {

    void authorize(String packageName, ResponseCallback response) throws RemoteException;

    QihooAccount[] getAccounts(String packageName, ResponseCallback response) throws RemoteException;

    void addAccount(Bundle extras, String packageName, ResponseCallback response) throws RemoteException;

    void removeAccount(QihooAccount account, String packageName, ResponseCallback response) throws RemoteException;

    boolean attachAccount(QihooAccount account, String packageName, ResponseCallback response)
            throws RemoteException;

    boolean detachAccount(QihooAccount account, String packageName, ResponseCallback response)
            throws RemoteException;

    String getUserData(QihooAccount account, String key, String packageName, ResponseCallback response)
            throws RemoteException;

    void setUserData(QihooAccount account, String key, String value, String packageName,
            ResponseCallback response) throws RemoteException;
}
