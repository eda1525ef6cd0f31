/*
 * Redraws the details list when a 1001 message arrives, running notifyDataSetChanged on the
 * handler's thread; any other message code does nothing.
 */
package com.android.fastergallery.ui;

import android.os.Handler;
import android.os.Message;

class DetailsHandler extends Handler {
	
	final DetailsDialog owner;
	
	DetailsHandler(DetailsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			owner.adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		
		super.handleMessage(msg);
	}

}
