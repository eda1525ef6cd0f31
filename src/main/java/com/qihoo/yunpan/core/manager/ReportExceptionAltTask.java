/*
 * Defers passing a captured Exception to the Mapper's decode method, not encode, until the
 * Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class ReportExceptionAltTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final Exception e;

    ReportExceptionAltTask(NodeManager outer, Mapper callback,
            Exception e) {
        this.outer = outer;
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        // A null callback makes run a no-op.
        if (callback != null)
            callback.decode(e);
    }
}
