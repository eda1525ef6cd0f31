/*
 * Runnable that reports a stored ApiException through the Mapper callback's decode rather than
 * encode, so the failure arrives on whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ResultCallbackBRunnable implements Runnable {
    final NodeManager owner;
    final Mapper callback;
    final ApiException result;

    ResultCallbackBRunnable(NodeManager manager, Mapper callback, ApiException result) {
        owner = manager;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.decode(result);
    }

}
