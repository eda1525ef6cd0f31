/*
 * Turns EmailRegister's result messages into calls on its listener, on the looper the handler was
 * built with: the message's what picks the listener method, and obj, arg1 and arg2 carry its
 * arguments.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * Delivers EmailRegister's results on the listener's looper: what 0 success (TokenInfo), 1 error,
 * 2 registered, activation needed (token), 11 need captcha, 12 wrong captcha.
 */
class EmailRegisterHandler extends Handler {

    final EmailRegister owner;

    EmailRegisterHandler(EmailRegister register, Looper looper) {
        super(looper);
        owner = register;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read at delivery time; a null listener drops the message.
        if (owner.listener == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                owner.listener.onRegisterSuccess((TokenInfo) msg.obj);
                break;
            case 1:
                // arg1 is the error type, arg2 the error code, obj the message text.
                owner.listener.onRegisterError(msg.arg1, msg.arg2, (String) msg.obj);
                break;
            case 2:
                owner.listener.onRegisterNeedActive((String) msg.obj);
                break;
            case 11:
                owner.listener.onRegisterNeedCaptcha();
                break;
            // Same argument layout as an error.
            case 12:
                owner.listener.onRegisterWrongCaptcha(msg.arg1, msg.arg2, (String) msg.obj);
                break;
            // Any other what is ignored.
            default:
                break;
        }
    }
}
