/*
 * Wraps a RowSet<String>, which is itself a Cursor, behind both the Cursor and RowAccessor
 * interfaces. Row-level calls go to the RowSet view, and every cursor call goes to the same object
 * viewed as a Cursor, so position and column reads stay in step. Only getNotificationUri answers
 * on its own, and close both closes the cursor and releases the row set.
 */
package com.qihoo.yunpan.core.database;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.qihoo.yunpan.core.util.RowAccessor;
import com.qihoo.yunpan.core.util.Util;

public class RowCursor implements Cursor, RowAccessor {

	private final RowSet<String> rows;
	private final Cursor cursor;

	/**
	 * RowAccessor entry points, forwarded unchanged to getRowCursor and getRowString.
	 */
	@Override
	public Object fetchRowCursor(int row, int j) {
		return getRowCursor(row, j);
	}

	@Override
	public Object fetchRowString(int i) {
		return getRowString(i);
	}

	/**
	 * Both fields hold the same object; assigning it to a Cursor field compiles only because
	 * RowSet is a Cursor.
	 */
	public RowCursor(RowSet<String> rows) {
		this.rows = rows;
		this.cursor = rows;
	}

	@Override
	public int getRowCount() {
		return rows.getRowCount();
	}

	@Override
	public int getRowSize(int columnIndex) {
		return rows.getRowSize(columnIndex);
	}

	public String getRowString(int columnIndex) {
		return rows.getRowString(columnIndex);
	}

	public Cursor getRowCursor(int columnIndex, int depth) {
		return rows.getRowCursor(columnIndex, depth);
	}

	/**
	 * getCount and the moves below delegate to the wrapped cursor and add no checks of their own.
	 */
	public int getCount() {
		return cursor.getCount();
	}

	public boolean moveToFirst() {
		return cursor.moveToFirst();
	}

	public int getColumnIndex(String s) {
		return cursor.getColumnIndex(s);
	}

	public int getColumnIndexOrThrow(String s) {
		return cursor.getColumnIndexOrThrow(s);
	}

	public String getColumnName(int i) {
		return cursor.getColumnName(i);
	}

	public String[] getColumnNames() {
		return cursor.getColumnNames();
	}

	public double getDouble(int i) {
		return cursor.getDouble(i);
	}

	public Bundle getExtras() {
		return cursor.getExtras();
	}

	public void setExtras(Bundle extras) {
		cursor.setExtras(extras);
	}

	public float getFloat(int i) {
		return cursor.getFloat(i);
	}

	public int getInt(int i) {
		return cursor.getInt(i);
	}

	public long getLong(int i) {
		return cursor.getLong(i);
	}

	public short getShort(int i) {
		return cursor.getShort(i);
	}

	public String getString(int i) {
		return cursor.getString(i);
	}

	public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
		cursor.copyStringToBuffer(i, charArrayBuffer);
	}

	public byte[] getBlob(int i) {
		return cursor.getBlob(i);
	}

	public boolean getWantsAllOnMoveCalls() {
		return cursor.getWantsAllOnMoveCalls();
	}

	public boolean isAfterLast() {
		return cursor.isAfterLast();
	}

	public boolean isBeforeFirst() {
		return cursor.isBeforeFirst();
	}

	public boolean isFirst() {
		return cursor.isFirst();
	}

	public boolean isLast() {
		return cursor.isLast();
	}

	/**
	 * Cursor.getType exists only from API level 11, hence the lint suppression.
	 */
	@SuppressLint("NewApi")
	public int getType(int i) {
		return cursor.getType(i);
	}

	public boolean isNull(int i) {
		return cursor.isNull(i);
	}

	public boolean moveToLast() {
		return cursor.moveToLast();
	}

	public boolean move(int i) {
		return cursor.move(i);
	}

	public boolean moveToPosition(int i) {
		return cursor.moveToPosition(i);
	}

	public boolean moveToNext() {
		return cursor.moveToNext();
	}

	public int getPosition() {
		return cursor.getPosition();
	}

	public boolean moveToPrevious() {
		return cursor.moveToPrevious();
	}

	/**
	 * Returns null instead of forwarding, so a URI passed to setNotificationUri below is never
	 * reported back here.
	 */
	public Uri getNotificationUri() {
		return null;
	}

	public void registerContentObserver(ContentObserver observer) {
		cursor.registerContentObserver(observer);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		cursor.registerDataSetObserver(observer);
	}

	public boolean requery() {
		return cursor.requery();
	}

	public Bundle respond(Bundle extras) {
		return cursor.respond(extras);
	}

	public void setNotificationUri(ContentResolver cr, Uri uri) {
		cursor.setNotificationUri(cr, uri);
	}

	public void unregisterContentObserver(ContentObserver observer) {
		cursor.unregisterContentObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		cursor.unregisterDataSetObserver(observer);
	}

	public int getColumnCount() {
		return cursor.getColumnCount();
	}

	public void deactivate() {
		cursor.deactivate();
	}

	/**
	 * Closes the cursor first and then releases the row set; both calls act on the same object, so
	 * neither view should be used after close.
	 */
	public void close() {
		Util.closeCursor(cursor);
		rows.release();
	}

	public boolean isClosed() {
		return cursor.isClosed();
	}

	/**
	 * getCursor and getRows return one object typed two ways, letting callers reach the RowSet
	 * directly.
	 */
	public Cursor getCursor() {
		return cursor;
	}

	public RowSet<String> getRows() {
		return rows;
	}

}
