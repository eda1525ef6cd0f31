/*
 * When run, calls the stored Mapper's encode with a null argument. The callback itself must be
 * non-null.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class DeliverNullTask implements Runnable {
	final NodeManager outer;
	final Mapper callback;

	DeliverNullTask(NodeManager outer, Mapper callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.encode(null);

	}
}
