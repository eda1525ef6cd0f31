/*
 * Holds a Node and a Mapper and, when run, passes the Node to encode.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Mapper;

class DeliverItemTask implements Runnable {
	final NodeManager outer;
	final Mapper callback;
	final Node event;

	DeliverItemTask(NodeManager outer, Mapper callback, Node event) {
		this.outer = outer;
		this.callback = callback;
		this.event = event;
	}

	@Override
	public void run() {
		// callback must be non-null.
		callback.encode(event);

	}
}
