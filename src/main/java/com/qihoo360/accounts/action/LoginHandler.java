/*
 * Maps Login's result messages to LoginListener calls on the looper the handler was built with;
 * what selects the call, and arg1 and arg2 carry the error type and code.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.action.request.response.LoginResponse;
import com.qihoo360.accounts.model.TokenInfo;

/**
 * Delivers Login's results to its listener on the listener's looper: what 0 success (TokenInfo),
 * 1 error (arg1 type, arg2 code, obj the LoginResponse or a message), 11 need captcha, 12 wrong
 * captcha, 13 captcha asked for with captcha info.
 */
class LoginHandler extends Handler {

    final Login owner;

    LoginHandler(Login login, Looper looper) {
        super(looper);
        owner = login;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.listener.onLoginSuccess((TokenInfo) msg.obj);
                break;
            case 1:
                // For a server answer, the message and the data object come from the
                // LoginResponse; for other failures, obj is the text and data is null.
                if (msg.obj instanceof LoginResponse) {
                    LoginResponse response = (LoginResponse) msg.obj;
                    owner.listener.onLoginError(msg.arg1, msg.arg2, response.message, response.data);
                } else {
                    owner.listener.onLoginError(msg.arg1, msg.arg2, (String) msg.obj, null);
                }
                break;
            case 11:
            // A plain captcha request and one with captcha info both end in onLoginNeedCaptcha;
            // the info itself is not passed on.
            case 13:
                owner.listener.onLoginNeedCaptcha();
                break;
            case 12:
                owner.listener.onLoginWrongCaptcha();
                break;
            default:
                break;
        }
    }
}
