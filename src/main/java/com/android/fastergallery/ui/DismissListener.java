/*
 * Passes a dialog dismissal on to the owner's dismissCallback when one is set; showDialog removes
 * this listener from a replaced dialog so a swap is not reported.
 */
package com.android.fastergallery.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final DetailsDialog owner;
	
	DismissListener(DetailsDialog owner) {
		this.owner = owner;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.dismissCallback != null) {
			owner.dismissCallback.onDismiss();
		}
	}

}
