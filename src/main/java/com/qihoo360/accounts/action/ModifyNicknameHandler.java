/*
 * Hands ModifyNickname's results to its listener on the handler's looper: the ModifyResponse on
 * success, or arg1, arg2 and obj as the error type, code and message.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.action.request.response.ModifyResponse;

/**
 * Delivers ModifyNickname's results on the listener's looper: what 0 success, 1 error.
 */
class ModifyNicknameHandler extends Handler {

    final ModifyNickname owner;

    ModifyNicknameHandler(ModifyNickname modify, Looper looper) {
        super(looper);
        owner = modify;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read at delivery time; if it is null, the result is dropped.
        if (owner.listener == null) {
            return;
        }
        if (msg.what == 0) {
            owner.listener.onModifySuccess((ModifyResponse) msg.obj);
        } else if (msg.what == 1) {
            owner.listener.onModifyError(msg.arg1, msg.arg2, (String) msg.obj);
        }
    }
}
