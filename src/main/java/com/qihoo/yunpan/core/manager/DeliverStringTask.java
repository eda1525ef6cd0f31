/*
 * When run, passes the stored String, held in the field named nid, to the Mapper's encode.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Mapper;

class DeliverStringTask implements Runnable {
	final NodeManager outer;
	final Mapper callback;
	final String nid;

	DeliverStringTask(NodeManager outer, Mapper callback, String nid) {
		this.outer = outer;
		this.callback = callback;
		this.nid = nid;
	}

	@Override
	public void run() {
		callback.encode(nid);

	}
}
