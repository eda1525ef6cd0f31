/*
 * Defers passing a captured boolean to a Mapper's encode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class DeliverFlagTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final boolean flag;

    DeliverFlagTask(NodeManager outer, Mapper callback,
            boolean flag) {
        this.outer = outer;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        // A null callback turns the run into a no-op.
        if (callback != null)
            callback.encode(flag);
    }
}
