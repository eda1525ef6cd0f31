package com.qihoo.yunpan.phone.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the search key so the dialog does not react to it.
 */
final class SearchKeyListener implements DialogInterface.OnKeyListener {
    /**
     * True consumes the search key; every other key keeps its default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
