/*
 * Keeps a Transformer and an ApiException so that transform can be called with that exception
 * later, on whichever thread runs this Runnable; the owner reference is stored but run() never
 * reads it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Transformer;

/**
 * Delivers the ApiException to callback.transform when run.
 */
class TransformCallbackRunnable implements Runnable {
    final NodeManager owner;
    final Transformer callback;
    final ApiException result;

    TransformCallbackRunnable(NodeManager manager, Transformer callback, ApiException result) {
        owner = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.transform(result);
    }

}
