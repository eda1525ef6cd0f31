package com.qihoo.yunpan.phone.activity.widget;

import android.database.DataSetObserver;
import android.test.mock.MockCursor;

/**
 * Fixed one-row cursor: only position 0 can be reached, and close does nothing.
 */
public class SingleRowCursor extends MockCursor {
    private final DataSetObserver observer = new CursorDataObserver(this);

    public SingleRowCursor() {
        super();
        registerDataSetObserver(observer);
    }

    @Override
    public boolean moveToPosition(int position) {
        return position == 0;
    }

    @Override
    public void close() {
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public long getLong(int columnIndex) {
        return -1;
    }

    @Override
    public int getInt(int columnIndex) {
        // Column 0 reads as 1 and every other int column as 0; every long reads as -1.
        return columnIndex == 0 ? 1 : 0;
    }

}
