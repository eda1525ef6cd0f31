/*
 * Pairs a confirm dialog with any Runnable: BUTTON_POSITIVE runs it on the thread delivering the
 * click, and the other buttons do nothing here.
 */
package com.qihoo.fastergallery.activity;

import android.content.DialogInterface;

/**
 * Buttons of the exit confirm: the positive one runs the exit action, the other only closes the
 * dialog (the dialog dismisses itself).
 */
class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final BackupPhonesActivity activity;
	final Runnable action;

	ExitConfirmClickListener(BackupPhonesActivity activity, Runnable action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			action.run();
		}
	}
}
