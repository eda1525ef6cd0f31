package com.qihoo.yunpan.phone.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key so the dialog does not react to it.
 */
final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
	/**
	 * True swallows KEYCODE_SEARCH; any other key goes on to the dialog as usual.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
