/*
 * Delivers HeadShotUploader's results to its callback on the handler's looper, and passes the
 * server's RpcResponse on to the callback when the message carries one.
 */
package com.qihoo360.accounts.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.action.request.response.RpcResponse;

/**
 * Delivers HeadShotUploader's results on the callback's looper: what 0 success (RpcResponse),
 * 1 error (obj the RpcResponse of a server answer, or a message).
 */
class HeadShotHandler extends Handler {

    final HeadShotUploader owner;

    HeadShotHandler(HeadShotUploader uploader, Looper looper) {
        super(looper);
        owner = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback is read at delivery time; if it is null, the result is dropped.
        if (owner.callback == null) {
            return;
        }
        if (msg.what == 0) {
            owner.callback.onUploadSuccess((RpcResponse) msg.obj);
        } else if (msg.what == 1) {
            // A server answer supplies the message text from its own message field and is passed
            // along; otherwise obj is the message and the response argument is null.
            if (msg.obj instanceof RpcResponse) {
                RpcResponse response = (RpcResponse) msg.obj;
                owner.callback.onUploadError(msg.arg1, msg.arg2, response.message, response);
            } else {
                owner.callback.onUploadError(msg.arg1, msg.arg2, (String) msg.obj, null);
            }
        }
    }
}
