/*
 * Runnable that gives a stored node list to a Mapper callback's encode when it runs, so the
 * callback happens on whatever thread runs it.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.Mapper;

class ListNotifyRunnable implements Runnable {
    final NodeManager owner;
    final Mapper callback;
    final ArrayList nodes;

    ListNotifyRunnable(NodeManager manager, Mapper callback, ArrayList nodes) {
        owner = manager;
        this.callback = callback;
        this.nodes = nodes;
    }

    @Override
    public void run() {
        callback.encode(nodes);
    }

}
