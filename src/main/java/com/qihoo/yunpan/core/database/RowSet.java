/*
 * Groups are numbered from 0 to getRowCount() minus 1, and the items in a group from 0 to
 * getRowSize(row) minus 1; CursorRows is the String-labelled implementation.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;

/**
 * A cursor whose rows are split into consecutive groups, each with a label of type T.
 */
public interface RowSet<T> extends Cursor {
	public int getRowCount();

	/** Number of items in group row. */
	public int getRowSize(int row);

	/** The label of group row. */
	public T getRowString(int row);

	/** This cursor moved to item index of group row. */
	public Cursor getRowCursor(int row, int index);

	/** Drops the group index. */
	public void release();
}
