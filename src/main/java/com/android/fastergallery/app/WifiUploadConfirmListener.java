/*
 * Finishes Gallery's Wi-Fi toggle: Gallery checks the box again and shows the confirm. On the
 * positive button this listener stores that uploads may use mobile networks and unchecks the box;
 * cancel leaves both as they were.
 */
package com.android.fastergallery.app;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.Util;

class WifiUploadConfirmListener implements DialogInterface.OnClickListener {

	final Gallery gallery;

	WifiUploadConfirmListener(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	/**
	 * The confirm of uploading on mobile networks too: its positive button turns "only on Wi-Fi" off.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Util.setAutoBackupOnlyWifi(false);
			gallery.wifiUploadView.setChecked(false);
		}
	}
}
