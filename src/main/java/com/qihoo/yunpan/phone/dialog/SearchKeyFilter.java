package com.qihoo.yunpan.phone.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key so the dialog does not react to it.
 */
final class SearchKeyFilter implements DialogInterface.OnKeyListener {
	/**
	 * Consumes only the search key; returning false leaves other keys to the dialog.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
