/*
 * Runnable that calls a Mapper callback's encode with Boolean true as its only value when run.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class SetFlagRunnable implements Runnable {
    final NodeManager owner;
    final Mapper callback;

    SetFlagRunnable(NodeManager manager, Mapper callback) {
        owner = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.encode(true);
    }

}
