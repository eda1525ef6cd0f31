/*
 * Defers passing an arbitrary Object to a Mapper's encode method until the Runnable runs.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class DeliverObjectTask implements Runnable {
	final NodeManager outer;
	final Mapper callback;
	final Object object;

	DeliverObjectTask(NodeManager outer, Mapper callback, Object object) {
		this.outer = outer;
		this.callback = callback;
		this.object = object;
	}

	@Override
	public void run() {
		// callback has no null check.
		callback.encode(object);

	}
}
