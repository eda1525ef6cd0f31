/*
 * Dialog click listener that closes the dialog on any button press, keeping a reference to the
 * FeedbackTask that created it.
 */
package com.qihoo.yunpan.crash.report;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener{
	final FeedbackTask owner;

	DismissClickListener(FeedbackTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
