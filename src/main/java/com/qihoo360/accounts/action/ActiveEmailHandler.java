/*
 * Hands ActiveEmailSender's results to its callback on the handler's looper; for what 1, arg1,
 * arg2 and obj become the error type, code and message.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Delivers ActiveEmailSender's results on the callback's looper: what 0 sent (cookies), 1 error.
 */
class ActiveEmailHandler extends Handler {

    final ActiveEmailSender owner;

    ActiveEmailHandler(ActiveEmailSender sender, Looper looper) {
        super(looper);
        owner = sender;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // The callback is read at delivery time; if it was cleared meanwhile, the result is
        // dropped.
        if (owner.callback == null) {
            return;
        }
        if (msg.what == 0) {
            owner.callback.onSendSuccess((Map<String, String>) msg.obj);
        } else if (msg.what == 1) {
            owner.callback.onSendError(msg.arg1, msg.arg2, (String) msg.obj);
        }
    }
}
