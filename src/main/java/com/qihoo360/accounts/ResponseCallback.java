/*
 * Callback for the account service's results: onError gets an error type, code and message,
 * onSuccess a Bundle; Stub makes implementations Binder objects.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Result callback of the account service's calls (was an AIDL interface; here a local Binder).
 */
public interface ResponseCallback {

    void onError(int errorType, int errorCode, String errorMessage) throws RemoteException;

    void onSuccess(Bundle data) throws RemoteException;

    /** Local Binder base that callback implementations extend. */
    abstract class Stub extends Binder implements ResponseCallback {
    }
}
