/*
 * A fixed one-row cursor with no backing data: the count is 1, getLong always gives -1, and getInt
 * gives 1 for column 0 and 0 for any other column. At construction it registers a
 * CursorDataObserver on itself, whose callbacks do nothing.
 */
package com.qihoo.yunpan.phone.activity.widget;

import android.database.AbstractCursor;
import android.database.DataSetObserver;

public class SingleRowCursor extends AbstractCursor {
    private final DataSetObserver observer = new CursorDataObserver(this);

    public SingleRowCursor() {
        super();
        registerDataSetObserver(observer);
    }

    @Override
    public boolean onMove(int oldPosition, int position) {
        // AbstractCursor range-checks against getCount before calling this, so with a count of 1,
        // position 0 is the only one accepted.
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
        // Example: getInt(0) is 1 and getInt(5) is 0, because any column other than 0 reads as 0
        // with no bounds check.
        return columnIndex == 0 ? 1 : 0;
    }

    // The row has no named columns and no other typed values, as on the mock cursor it was built on.
    @Override
    public String[] getColumnNames() {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

    @Override
    public String getString(int columnIndex) {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

    @Override
    public short getShort(int columnIndex) {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

    @Override
    public float getFloat(int columnIndex) {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

    @Override
    public double getDouble(int columnIndex) {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

    @Override
    public boolean isNull(int columnIndex) {
        throw new UnsupportedOperationException("unimplemented mock method");
    }

}
