/*
 * Runnable that holds one String result and passes it to the Mapper's encode when run, so the text
 * is delivered on whichever thread runs the task.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class StringResultRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final String result;

    StringResultRunnable(GroupManager groupManager, Mapper mapper, String result) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.result = result;
    }

    @Override
    public void run() {
        mapper.encode(result);
    }
}
