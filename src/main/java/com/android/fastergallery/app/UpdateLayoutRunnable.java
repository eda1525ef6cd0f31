/*
 * Runnable that refreshes the gallery layout with the local savable size and count, read anew on
 * each run.
 */
package com.android.fastergallery.app;

import com.qihoo.yunpan.core.util.Util;

class UpdateLayoutRunnable implements Runnable {

	final Gallery gallery;

	UpdateLayoutRunnable(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		gallery.updateLayout(Util.getLocalCanSaveSize(), Util.getLocalCanSaveCount());
	}
}
