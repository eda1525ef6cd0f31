/*
 * Immutable once built; it keeps a reference to the source cursor, so reading the row means moving
 * that cursor to position.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;

/**
 * One row of a MergedCursor: the source cursor, the row's position in it and the value it is sorted by.
 */
final class MergedEntry {
	final long sortValue;
	final Cursor cursor;
	final int position;

	MergedEntry(long sortValue, Cursor cursor, int position) {
		this.sortValue = sortValue;
		this.cursor = cursor;
		this.position = position;
	}
}
