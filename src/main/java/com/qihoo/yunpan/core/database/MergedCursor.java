/*
 * Presents several cursors as one, sorted by a long column. buildMergedRows makes one entry per
 * row of every non-null source, holding the sort value, the source and the row position, and sorts
 * the entries. onMove then switches currentCursor to the entry's source and positions it, so every
 * getter reads straight from that source. Lifecycle and observer calls are forwarded to each
 * non-null source.
 */
package com.qihoo.yunpan.core.database;

import android.annotation.SuppressLint;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MergedCursor extends AbstractCursor {
	/**
	 * When the sources are queried with this projection, sortColumnIndex 1 sorts by date added and
	 * 8 sorts by date taken.
	 */
	public static final String[] PROJECTION = { MediaStore.MediaColumns._ID,		// 0
			MediaStore.MediaColumns.DATE_ADDED,		// 1
			MediaStore.MediaColumns.DATA,			// 2
			MediaStore.MediaColumns.DISPLAY_NAME,	// 3
			MediaStore.MediaColumns.MIME_TYPE,		// 4
			MediaStore.MediaColumns.TITLE,			// 5

			ImageColumns.BUCKET_ID,					// 6
			ImageColumns.BUCKET_DISPLAY_NAME, 		// 7
			ImageColumns.DATE_TAKEN, 				// 8
			MediaStore.MediaColumns.SIZE, 			// 9
			MediaStore.MediaColumns.WIDTH,			// 10
			MediaStore.MediaColumns.HEIGHT,			// 11 
	};

	private final Cursor[] cursors;
	private Cursor currentCursor;
	private ArrayList<MergedEntry> entries;
	private final int dateColumnIndex;
	private static Comparator<MergedEntry> COMPARATOR = new EntryComparator();

	/**
	 * Null sources are skipped throughout. observer is already set here because field initializers
	 * run before the constructor body, whatever their textual order.
	 */
	public MergedCursor(Cursor cursors[], int sortColumnIndex) {
		this.cursors = cursors;
		dateColumnIndex = sortColumnIndex;
		for (int i = 0; i < cursors.length; i++) {
			if (cursors[i] != null) {
				cursors[i].registerDataSetObserver(observer);
			}
		}
		buildMergedRows();
	}

	private final DataSetObserver observer = new MergedObserver(this);

	/**
	 * Example: sources with two and three rows give five entries, which remember positions 0 to 1
	 * and 0 to 2 in their own cursors and are sorted together by sortIndex.
	 */
	final void buildMergedRows() {
		int i;
		final int size = getCount();
		final int sortIndex = dateColumnIndex;
		final ArrayList<MergedEntry> list = new ArrayList<MergedEntry>(size);

		for (i = 0; i < cursors.length; i++) {
			Cursor c = cursors[i];
			if (c == null) {
				continue;
			}
			// Rewinding before the loop makes it start at row 0, and rewinding after leaves no
			// source parked past its last row.
			c.moveToPosition(-1);
			while (c.moveToNext()) {
				list.add(new MergedEntry(c.getLong(sortIndex), c, c.getPosition()));
			}
			c.moveToPosition(-1);
		}

		Collections.sort(list, COMPARATOR);

		entries = list;

		// With no rows, currentCursor keeps its old value, which is null on the first build.
		if (list.size() > 0) {
			currentCursor = list.get(0).cursor;
		}
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		// Positions at or past the entry count are rejected.
		if (newPosition >= entries.size()) {
			return false;
		}

		MergedEntry entry = entries.get(newPosition);
		currentCursor = entry.cursor;
		currentCursor.moveToPosition(entry.position);
		return true;
	}

	@Override
	public int getCount() {
		int total = 0;

		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    total += cursors[i].getCount();
			}
		}

		return total;
	}

	@Override
	public String getString(int column) {
		// Column indexes pass through unchanged, so they mean the same thing only if every source
		// shares one column layout, as the single sortIndex already assumes.
		return currentCursor.getString(column);
	}

	@Override
	public short getShort(int column) {
		return currentCursor.getShort(column);
	}

	@Override
	public int getInt(int column) {
		return currentCursor.getInt(column);
	}

	@Override
	public long getLong(int column) {
		return currentCursor.getLong(column);
	}

	@Override
	public float getFloat(int column) {
		return currentCursor.getFloat(column);
	}

	@Override
	public double getDouble(int column) {
		return currentCursor.getDouble(column);
	}

	@SuppressLint("NewApi")
	@Override
	public int getType(int columnIndex) {
		return currentCursor.getType(columnIndex);
	}

	@Override
	public boolean isNull(int column) {
		return currentCursor.isNull(column);
	}

	@Override
	public byte[] getBlob(int column) {
		return currentCursor.getBlob(column);
	}

	@Override
	public String[] getColumnNames() {
		// Empty until some source has become current.
		if (currentCursor != null) {
			return currentCursor.getColumnNames();
		} else {
			return new String[0];
		}
	}

	@Override
	public void deactivate() {
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
				cursors[i].deactivate();
			}
		}

		super.deactivate();
	}

	@Override
	public void close() {
		// This cursor owns its sources: closing it closes each of them.
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    cursors[i].close();
			}
		}

		super.close();
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		// Observers are attached to each source, not to this cursor, so a change in any source
		// reaches them.
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    cursors[i].registerContentObserver(observer);
			}
		}
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    cursors[i].unregisterContentObserver(observer);
			}
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    cursors[i].registerDataSetObserver(observer);
			}
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
			    cursors[i].unregisterDataSetObserver(observer);
			}
		}
	}

	@Override
	public boolean requery() {
		// Stops at the first failing source and returns false, with the earlier sources already
		// requeried; entries is not rebuilt here.
		for (int i = 0, size = cursors.length; i < size; i++) {
			if (cursors[i] != null) {
				if (!cursors[i].requery()) {
				    return false;
				}
			}
		}

		return true;
	}
}
