/*
 * Runnable that holds one boolean result and passes it to the Mapper's encode when run, so the
 * result is delivered on whichever thread runs the task.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class BooleanResultRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final boolean value;

    BooleanResultRunnable(GroupManager groupManager, Mapper mapper, boolean value) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.value = value;
    }

    @Override
    public void run() {
        mapper.encode(value);
    }
}
