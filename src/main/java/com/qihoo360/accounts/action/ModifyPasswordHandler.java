/*
 * Hands ModifyPassword's results to its listener on the handler's looper: the new cookie map on
 * success, or arg1, arg2 and obj as the error type, code and message.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Delivers ModifyPassword's results on the listener's looper: what 0 success (new cookies), 1 error.
 */
class ModifyPasswordHandler extends Handler {

    final ModifyPassword owner;

    ModifyPasswordHandler(ModifyPassword modify, Looper looper) {
        super(looper);
        owner = modify;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The listener is read at delivery time; a null listener drops the result.
        if (owner.listener == null) {
            return;
        }
        if (msg.what == 0) {
            owner.listener.onModifySuccess((Map<String, String>) msg.obj);
        } else if (msg.what == 1) {
            owner.listener.onModifyError(msg.arg1, msg.arg2, (String) msg.obj);
        }
    }
}
