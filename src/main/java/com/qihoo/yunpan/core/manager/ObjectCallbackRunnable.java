/*
 * Runnable that passes a stored result object to a Mapper callback's encode, so the callback
 * happens on whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class ObjectCallbackRunnable implements Runnable {
    final NodeManager owner;
    final Mapper callback;
    final Object result;

    ObjectCallbackRunnable(NodeManager manager, Mapper callback, Object result) {
        owner = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.encode(result);
    }

}
