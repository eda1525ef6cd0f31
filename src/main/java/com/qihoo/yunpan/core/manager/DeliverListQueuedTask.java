/*
 * Defers passing a stored ArrayList to a Mapper's encode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;

class DeliverListQueuedTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final ArrayList list;

    DeliverListQueuedTask(NodeManager outer, Mapper callback, ArrayList list) {
        this.outer = outer;
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        // callback is not null-checked, so it must be set.
        callback.encode(list);

    }
}
