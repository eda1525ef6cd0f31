/*
 * Turns a plain view click into a dialog-button click on the stored dialog, passing the close
 * button's resource id as the which argument.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.fastergallery.R;

final class CloseButtonListener implements View.OnClickListener {
	final DialogInterface.OnClickListener listener;
	final Dialog dialog;
	CloseButtonListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		listener.onClick(dialog, R.id.btnClose);
	}
}
