/*
 * Indexes the cursor once, when it is built; groups are then found by offset from their recorded
 * start.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.qihoo.yunpan.core.manager.cache.ColumnMapper;

import java.util.ArrayList;

/**
 * Splits a cursor into groups of consecutive rows that the mapper gives the same label (for
 * example the recent photos by day), keeping the first position of each group.
 */
public class CursorRows extends CursorWrapper implements RowSet<String> {
	private final ArrayList<String> labels;
	private final ArrayList<Integer> starts;

	public CursorRows(Cursor cursor, ColumnMapper mapper, int count) {
		super(cursor);
		labels = new ArrayList<String>();
		starts = new ArrayList<Integer>();
		// last starts null, so the first row always opens a group; labels A,A,B,A give groups
		// starting at 0, 2 and 3.
		String last = null;
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			String label = String.valueOf(mapper.encode(cursor));
			if (!label.equals(last)) {
				labels.add(label);
				starts.add(cursor.getPosition());
				last = label;
			}
		}
		// The scan ends past the last row, so the cursor is rewound for the caller.
		cursor.moveToPosition(-1);
	}

	@Override
	public int getRowCount() {
		return labels.size();
	}

	@Override
	public int getRowSize(int row) {
		// The last group ends at getCount(): with starts 0, 2 and 5 over six rows, the sizes are
		// 2, 3 and 1.
		int end = row + 1 < starts.size() ? starts.get(row + 1) : getCount();
		return end - starts.get(row);
	}

	@Override
	public String getRowString(int row) {
		return labels.get(row);
	}

	@Override
	public Cursor getRowCursor(int row, int index) {
		// Moves this wrapper itself, so the returned cursor is the same object and its position
		// changes for every user.
		moveToPosition(starts.get(row) + index);
		return this;
	}

	@Override
	public void release() {
		labels.clear();
		starts.clear();
	}
}
