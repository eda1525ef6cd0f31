/*
 * Defers handing a Pair to a Mapper, and skips it if the given MessageThread is cancelled.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.phone.cancel.MessageThread;

class DeliverPairIfIdleTask implements Runnable {
    final NodeManager outer;
    final MessageThread workerThread;
    final Mapper callback;
    final Pair pair;

    DeliverPairIfIdleTask(NodeManager outer,
            MessageThread workerThread, Mapper callback, Pair pair) {
        this.outer = outer;
        this.workerThread = workerThread;
        this.callback = callback;
        this.pair = pair;
    }

    @Override
    public void run() {
        // Cancellation is checked when the task runs, not when it is created, so a cancel in
        // between drops the delivery.
        if (!workerThread.isCancelled())
            callback.encode(pair);
    }
}
