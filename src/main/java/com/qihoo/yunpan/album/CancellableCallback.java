/*
 * Given to a processing request as its ResultListener. It forwards each intermediate value to the
 * caller's Transformer decode through the manager until the caller's MessageThread stops; the
 * manager checks the same stop flag before delivering the final value.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.phone.cancel.MessageThread;

final class CancellableCallback implements ResultListener {

    final AlbumManager owner;
    Transformer listener;
    MessageThread request;

    public CancellableCallback(AlbumManager manager, Transformer callback, MessageThread thread) {
        owner = manager;
        listener = callback;
        request = thread;
    }

    @Override
    public void onResult(Object object) {
        if (!isCancelled()) {
            owner.notifyFailure(listener, object);
        }
    }

    @Override
    public boolean isCancelled() {
        return request.isStopped();
    }
}
