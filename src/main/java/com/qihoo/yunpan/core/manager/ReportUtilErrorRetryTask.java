/*
 * Stores an ApiException and a Mapper, then passes the exception to decode when run.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ReportUtilErrorRetryTask implements Runnable {
    final NodeManager outer;
    final Mapper callback;
    final ApiException e;

    ReportUtilErrorRetryTask(NodeManager nodemanager, Mapper tansformer, ApiException apiexception)
    {
        outer = nodemanager;
        callback = tansformer;
        e = apiexception;
    }

    @Override
    public void run()
    {
        // Requires a non-null callback, because there is no guard.
        callback.decode(e);
    }
}
