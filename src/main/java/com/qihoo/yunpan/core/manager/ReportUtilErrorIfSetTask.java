/*
 * Defers passing an ApiException to a Mapper's decode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ReportUtilErrorIfSetTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final ApiException e;

    ReportUtilErrorIfSetTask(NodeManager outer, Mapper callback,
            ApiException e) {
        this.outer = outer;
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        // When callback is null nothing happens, and the exception is dropped.
        if (callback != null)
            callback.decode(e);
    }
}
