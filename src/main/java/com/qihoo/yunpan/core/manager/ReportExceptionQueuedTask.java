/*
 * Holds an Exception and a Mapper, and passes the exception to decode when the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class ReportExceptionQueuedTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final Exception e;

    ReportExceptionQueuedTask(NodeManager outer, Mapper callback,
            Exception e) {
        this.outer = outer;
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        // No null check on callback.
        callback.decode(e);
    }
}
