/*
 * Forwards a view click to the dialog listener as a click on the stored dialog, with the WeiXin
 * timeline button's resource id as which.
 */
package com.qihoo.yunpan.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.qihoo.fastergallery.R;

final class WeiXinTimeLineClickListener implements View.OnClickListener {
	final DialogInterface.OnClickListener listener;
	final Dialog dialog;
	WeiXinTimeLineClickListener(DialogInterface.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		listener.onClick(dialog, R.id.btnWeiXinTimeLine);
	}
}
