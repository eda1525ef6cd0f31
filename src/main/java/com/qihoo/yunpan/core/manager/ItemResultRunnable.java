/*
 * Runnable that holds one GroupInfo and passes it to the Mapper's encode when run, so the group is
 * delivered on whichever thread runs the task.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.util.Mapper;

class ItemResultRunnable implements Runnable {
    final GroupManager groupManager;
    final Mapper mapper;
    final GroupInfo group;

    ItemResultRunnable(GroupManager groupManager, Mapper mapper, GroupInfo group) {
        this.groupManager = groupManager;
        this.mapper = mapper;
        this.group = group;
    }

    @Override
    public void run() {
        mapper.encode(group);
    }
}
