/*
 * Keeps a Transformer and a Bundle so that decode can be called with that Bundle later, on
 * whichever thread runs this Runnable; the owner reference is stored but run() never reads it.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.Transformer;

/**
 * Delivers the Bundle to callback.decode when run.
 */
class DecodeCallbackRunnable implements Runnable {
    final NodeManager owner;
    final Transformer callback;
    final Bundle result;

    DecodeCallbackRunnable(NodeManager manager, Transformer callback, Bundle result) {
        owner = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.decode(result);
    }

}
