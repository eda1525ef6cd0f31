/*
 * Runnable that, when run, packs a GroupInfo and an int into an Android Pair and hands it to the
 * Mapper's encode, so both results reach the mapper as one value.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.util.Mapper;

class PairResultRunnable implements Runnable {
    final GroupManager groupManager;
    final GroupInfo group;
    final int value;
    final Mapper mapper;

    PairResultRunnable(GroupManager groupManager, GroupInfo group, int value, Mapper mapper) {
        this.groupManager = groupManager;
        this.group = group;
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public void run() {
        // The int is boxed to Integer only now, when the task runs.
        Pair<GroupInfo, Integer> pair = new Pair<GroupInfo, Integer>(group, value);
        mapper.encode(pair);
    }
}
