/*
 * Dismisses its dialog when the close button is clicked, which in turn fires that dialog's
 * DismissListener.
 */
package com.android.fastergallery.ui;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	
	final DetailsDialog owner;
	final Dialog dialog;
	
	
	DialogCloseListener(DetailsDialog owner,Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
