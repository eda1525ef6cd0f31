/*
 * A read-only contract for grouped data. The fetch methods return untyped objects that the caller
 * casts to what the implementation supplies.
 */
package com.qihoo.yunpan.core.util;

/**
 * Grouped-row view of a cursor (core.database.RowCursor): how many groups there are, how many items
 * each holds, each group's label and the cursor at one item of a group.
 */
public interface RowAccessor {
	public Object fetchRowCursor(int row, int index);

	public Object fetchRowString(int row);

	public int getRowCount();

	public int getRowSize(int row);
}
