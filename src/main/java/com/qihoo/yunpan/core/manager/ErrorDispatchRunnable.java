/*
 * Runnable that keeps an ApiException and hands it to the Mapper's decode when run, so the error
 * reaches the mapper on the thread that runs this task.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ErrorDispatchRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final ApiException error;

    ErrorDispatchRunnable(GroupManager groupManager, Mapper mapper, ApiException error) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.error = error;
    }

    @Override
    public void run() {
        mapper.decode(error);
    }
}
