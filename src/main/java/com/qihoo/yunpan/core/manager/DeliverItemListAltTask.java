/*
 * Defers handing a Mapper the node's id together with a list and a flag, packed as nested Pairs.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;

class DeliverItemListAltTask implements Runnable {
    final NodeManager outer;
    final Node nid;
    final ArrayList list;
    final boolean flag;
    final Mapper callback;

    DeliverItemListAltTask(NodeManager outer, Node nid,
                                  ArrayList list, boolean flag, Mapper callback) {
        this.outer = outer;
        this.nid = nid;
        this.list = list;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The shape is Pair(nid.nid, Pair(list, flag)). nid must be non-null, since its field is
        // read before callback is checked.
        Pair msg = new Pair(nid.nid, new Pair(list, flag));
        if (callback != null)
            callback.encode(msg);

    }
}
