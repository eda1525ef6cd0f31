/*
 * Defers handing a Mapper a nested Pair: the node's id first, then the list with the flag.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;

class DeliverItemListTask implements Runnable {
	final NodeManager outer;
	final Node nid;
	final ArrayList list;
	final boolean flag;
	final Mapper callback;

	DeliverItemListTask(NodeManager outer, Node nid, ArrayList list,
			boolean flag, Mapper callback) {
		this.outer = outer;
		this.nid = nid;
		this.list = list;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The flag is autoboxed into the inner Pair. A null nid throws here even when callback is
		// null.
		Pair msg = new Pair(nid.nid, new Pair(list, flag));
		if (callback != null)
			callback.encode(msg);

	}
}
