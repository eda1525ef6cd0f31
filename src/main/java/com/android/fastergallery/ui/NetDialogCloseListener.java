/*
 * Closes the net dialog when its close button is clicked; the dismissal then reaches
 * DismissListener just as a local close does.
 */
package com.android.fastergallery.ui;

import android.app.Dialog;
import android.view.View;

class NetDialogCloseListener implements View.OnClickListener {
	
	final DetailsDialog owner;
	final Dialog dialog;
	
	NetDialogCloseListener(DetailsDialog owner,Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
