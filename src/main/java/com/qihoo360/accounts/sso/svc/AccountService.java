/*
 * Android service that hands its lifecycle to an AccountServiceImplement. It creates and starts
 * that object in onCreate, stops it in onDestroy, and asks it for the binder on each bind.
 */
package com.qihoo360.accounts.sso.svc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.svc.service.AccountServiceImplement;

public class AccountService extends Service {

    private static final String TAG = "ACCOUNT.AccountService";

    private AccountServiceImplement serviceImpl;

    @Override
    public void onCreate() {
        if (DebugConfig.LOG_DEBUG)
            Log.d(TAG, getApplication().getPackageName() + ": onCreate");
        // onDestroy and onBind both use this object, so it is created here even when start later
        // returns early because of the stop flag.
        serviceImpl = new AccountServiceImplement(this);
        serviceImpl.start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (DebugConfig.LOG_DEBUG)
            Log.d(TAG, getApplication().getPackageName() + ": onDestroy");
        serviceImpl.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null result from getBinder refuses the bind.
        return serviceImpl.getBinder(intent);
    }

}
