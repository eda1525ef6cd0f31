/*
 * Delivers a result to a Mapper's encode on the handler thread. notifyResult posts it, including
 * from the phone album callbacks.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.util.Mapper;

class ListenerResultRunnable implements Runnable {

    final AlbumManager owner;
    final Mapper mapper;
    final Object result;

    ListenerResultRunnable(AlbumManager manager, Mapper callback, Object o) {
        owner = manager;
        mapper = callback;
        result = o;
    }

    @Override
    public void run() {
        mapper.encode(result);
    }
}
