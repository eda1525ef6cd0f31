/*
 * Delivers UserRefresher's results to its callback on the handler's looper, choosing the callback
 * method by what and passing obj, arg1 and arg2 as its arguments.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.model.TokenInfo;

/**
 * Delivers UserRefresher's results on the callback's looper: what 0 refreshed (TokenInfo),
 * 1 error, 2 Q/T no longer valid (1042).
 */
class RefreshUserHandler extends Handler {

    final UserRefresher owner;

    RefreshUserHandler(UserRefresher refresher, Looper looper) {
        super(looper);
        owner = refresher;
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback is read at delivery time; a null callback drops the result.
        if (owner.callback == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                owner.callback.onTokenRefreshed((TokenInfo) msg.obj);
                break;
            case 1:
                owner.callback.onRefreshError(msg.arg1, msg.arg2, (String) msg.obj);
                break;
            case 2:
                // Only the message text is passed here, with no type or code.
                owner.callback.onInvalidToken((String) msg.obj);
                break;
            // Other what values are ignored.
            default:
                break;
        }
    }
}
