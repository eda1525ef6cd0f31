/*
 * Tells the host's listener each time a share target is picked; the intent is not examined, and
 * false is returned.
 */
package com.android.fastergallery.ui;

import android.content.Intent;
import android.widget.ShareActionProvider;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
	
	final ShareHost host;
	
	ShareTargetListener(ShareHost host) {
		this.host = host;
	}

	@Override
	public boolean onShareTargetSelected(ShareActionProvider source,
			Intent intent) {
		host.listener.onShared();
		return false;
	}

}
