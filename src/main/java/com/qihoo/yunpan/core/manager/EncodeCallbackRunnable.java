/*
 * Keeps a Transformer and a Bundle so that encode can be called with that Bundle later, on
 * whichever thread runs this Runnable; the owner reference is stored but run() never reads it.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.Transformer;

/**
 * Delivers the Bundle to callback.encode when run.
 */
class EncodeCallbackRunnable implements Runnable {
    final NodeManager owner;
    final Transformer callback;
    final Bundle result;

    EncodeCallbackRunnable(NodeManager manager, Transformer callback, Bundle result) {
        owner = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.encode(result);
    }

}
