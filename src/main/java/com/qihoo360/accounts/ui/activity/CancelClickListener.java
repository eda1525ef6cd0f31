/*
 * Closes the owning SelectAccountActivity on click without setting a result of its own.
 */
package com.qihoo360.accounts.ui.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SelectAccountActivity activity;

	CancelClickListener(SelectAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
