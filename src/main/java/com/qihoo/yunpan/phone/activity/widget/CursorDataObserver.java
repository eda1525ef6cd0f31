/*
 * Keeps a reference to its cursor but does nothing on either data-set notification, because
 * onChanged and onInvalidated have empty bodies.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.database.DataSetObserver;

class CursorDataObserver extends DataSetObserver {
    final SingleRowCursor cursor;

    CursorDataObserver(SingleRowCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void onInvalidated() {
    }

    @Override
    public void onChanged() {
    }
}
