/*
 * Captures an ApiException and a Mapper, then calls decode with the exception when the Runnable
 * executes.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ReportUtilErrorLaterTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final ApiException e;

    ReportUtilErrorLaterTask(NodeManager outer, Mapper callback,
            ApiException e) {
        this.outer = outer;
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        // callback must be set, since the call is unguarded.
        callback.decode(e);

    }
}
