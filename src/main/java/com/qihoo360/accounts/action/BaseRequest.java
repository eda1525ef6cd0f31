/*
 * Holds state shared by request classes such as SmsRegister: the context, the request params, a
 * Handler, and an account and password set through the setters.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.accounts.request.ApiRequest;
import com.qihoo360.accounts.base.config.DebugConfig;

abstract class BaseRequest {
	protected static final boolean debug = DebugConfig.DEBUG;
	
	protected Context context;
	protected ApiRequest params;
	/**
	 * Handler() with no looper binds to the looper of the thread that constructs the subclass, so
	 * that thread must have a prepared looper.
	 */
	protected Handler handler = new Handler();
	
	protected String account;
	protected String password;
	
	public BaseRequest(Context context, ApiRequest params){
		this.context = context;
		this.params = params;
	}

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Same effect as calling setAccount and then setPassword.
     */
    public void setCredentials(String username, String pwd) {
        this.account = username;
        this.password = pwd;
    }
};
