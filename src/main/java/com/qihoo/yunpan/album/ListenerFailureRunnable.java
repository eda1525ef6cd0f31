/*
 * Posted by notifyFailure when CancellableCallback reports an intermediate value. Running it hands
 * that value to the Transformer's decode on the handler thread, not the worker that produced it.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.Transformer;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class ListenerFailureRunnable implements Runnable {

    final AlbumManager owner;
    final Transformer transformer;
    final Object result;

    ListenerFailureRunnable(AlbumManager manager, Transformer callback, Object value) {
        owner = manager;
        transformer = callback;
        result = value;
    }

    @Override
    public void run() {
        transformer.decode(result);
    }
}
