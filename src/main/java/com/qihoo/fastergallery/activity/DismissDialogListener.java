package com.qihoo.fastergallery.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes only the given dialog.
 */
class DismissDialogListener implements View.OnClickListener {
	final CompressAcvtivity activity;
	final Dialog dialog;

	DismissDialogListener(CompressAcvtivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
