/*
 * Runnable that holds one long result and passes it to the Mapper's encode when run, so the value
 * is delivered on whichever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class LongResultRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final long value;

    LongResultRunnable(GroupManager groupManager, Mapper mapper, long value) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.value = value;
    }

    @Override
    public void run() {
        mapper.encode(value);
    }
}
