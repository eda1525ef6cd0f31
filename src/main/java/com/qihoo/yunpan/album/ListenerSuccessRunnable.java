/*
 * Delivers the final value of a processing request to the Transformer's encode. notifySuccess
 * posts it only when the request's MessageThread has not stopped.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.Transformer;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class ListenerSuccessRunnable implements Runnable {

    final AlbumManager owner;
    final Transformer listener;
    final Object result;

    ListenerSuccessRunnable(AlbumManager manager, Transformer callback, Object o) {
        owner = manager;
        listener = callback;
        result = o;
    }

    @Override
    public void run() {
        listener.encode(result);
    }
}
