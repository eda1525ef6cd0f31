/*
 * Defers passing a captured Pair to a Mapper's encode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.Mapper;

class DeliverPairQueuedTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final Pair pair;

    DeliverPairQueuedTask(NodeManager outer, Mapper callback, Pair pair) {
        this.outer = outer;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public void run() {
        // No null check on callback.
        callback.encode(pair);

    }
}
