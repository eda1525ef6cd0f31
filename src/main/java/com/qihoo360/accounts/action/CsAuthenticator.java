/*
 * Sends one CheckMobileAppRequest for the given package list and lets RequestCsWrapper parse the
 * reply and call AuthCallback with onAuthSuccess or onAuthFailed. callback is package-private and
 * DEBUG is protected so that the wrapper can read them.
 */
package com.qihoo360.accounts.action;

import android.content.Context;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.request.CheckMobileAppRequest;

/**
 * CS 授权验证
 */
public class CsAuthenticator {
    
    private static final String TAG = "ACCOUNT.CSAuth";

    protected static final boolean DEBUG = DebugConfig.DEBUG;

    private final Context context;

    private final ApiRequest authParams;

    final AuthCallback callback;

    public CsAuthenticator(Context context, ApiRequest requestParams, AuthCallback callback) {
        this.context = context;
        this.authParams = requestParams;
        this.callback = callback;
    }

    public void requestAuth(String pkgs) {
        // pkgs goes into the request unchanged; each call builds a new request and a new wrapper.
        CheckMobileAppRequest request = new CheckMobileAppRequest(context, authParams, pkgs);
        RequestCsWrapper wrapper = new RequestCsWrapper(this, context, request);
        wrapper.execute();
    }
    

}
