/*
 * Defers a call that hands a captured Bundle to a Transformer's decode method until this Runnable
 * is run.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.Transformer;

class DeliverBundleTask implements Runnable {
    final NodeManager outer;
    final Transformer callback;
    final Bundle event;

    DeliverBundleTask(NodeManager outer, Transformer callback, Bundle event) {
        this.outer = outer;
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void run() {
        // callback must be non-null here, because nothing checks it first.
        callback.decode(event);

    }
}
