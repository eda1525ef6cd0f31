/*
 * Dialog button handler that cancels the dialog whichever button is pressed.
 */
package com.android.fastergallery.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final AbstractGalleryActivity activity;

	CancelDialogListener(AbstractGalleryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel, unlike dismiss, also triggers the dialog's cancel listener if one is set.
		dialog.cancel();
	}
}
