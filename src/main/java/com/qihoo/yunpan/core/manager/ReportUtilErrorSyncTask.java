/*
 * Defers handing a captured ApiException to the Mapper's decode method until this Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ReportUtilErrorSyncTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final ApiException e;

    ReportUtilErrorSyncTask(NodeManager outer, Mapper callback,
            ApiException e) {
        this.outer = outer;
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        // callback is not checked for null before the call.
        callback.decode(e);

    }
}
