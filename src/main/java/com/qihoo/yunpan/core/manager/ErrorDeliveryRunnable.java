/*
 * Runnable that holds an ApiException and passes it to the Mapper's decode when run, so the
 * failure is delivered on whichever thread executes the task.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Mapper;

class ErrorDeliveryRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final ApiException error;

    ErrorDeliveryRunnable(GroupManager groupManager, Mapper mapper, ApiException error) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.error = error;
    }

    @Override
    public void run() {
        mapper.decode(error);
    }
}
