/*
 * Button listener whose click does nothing, so the dialog's own dismissal is the only effect and
 * openTags is untouched.
 */
package com.quatetia;

import android.content.DialogInterface;

/**
 * Cancel of the tag filter dialog: the choices are dropped and the open tags stay as they were.
 */
class FilterCancelListener implements DialogInterface.OnClickListener {
	final DebugMemoryLogViewActivityActivity activity;

	FilterCancelListener(DebugMemoryLogViewActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
