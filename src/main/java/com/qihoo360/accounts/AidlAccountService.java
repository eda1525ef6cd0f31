/*
 * An abstract Binder that also implements the account interface. asInterface casts a binder that
 * is such an object and returns null for any other, such as a proxy to another process.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of the account service, written by hand in place of the AIDL stub. Only in-process
 * binding is served: asInterface hands back the local object the service returned from onBind.
 */
public abstract class AidlAccountService extends Binder implements AccountServiceInterface {

    public static AccountServiceInterface asInterface(IBinder binder) {
        if (binder instanceof AccountServiceInterface) {
            return (AccountServiceInterface) binder;
        }
        return null;
    }
}
