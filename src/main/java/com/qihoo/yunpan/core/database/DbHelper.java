/*
 * Wraps one SQLiteOpenHelper so callers can get writable or readable databases, dump or empty a
 * table by name, and shut it down through the Controller calls. stop() closes the helper and makes
 * isCancelled() report true. release() then drops the helper reference, so it must come last: any
 * later database call here dereferences null.
 */
package com.qihoo.yunpan.core.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quatetia.CursorDump;
import com.qihoo.yunpan.core.util.Controller;

public class DbHelper implements Controller {
	private SQLiteOpenHelper openHelper;
	private boolean closed = false;

	public DbHelper(final SQLiteOpenHelper openHelper) {
		this.openHelper = openHelper;
	}

	public SQLiteDatabase writableDatabase() {
		return openHelper.getWritableDatabase();
	}
	public SQLiteDatabase readableDatabase() {
        return openHelper.getReadableDatabase();
	}
	
	public String dumpTable(final String tableName){
		SQLiteDatabase sdb = writableDatabase();
		String message = CursorDump.dump(sdb.query(tableName, null, null, null, null, null, null));
		return message;
	}
	public void clearTable(final String tableName){
		SQLiteDatabase sdb = writableDatabase();
		// The table name is concatenated into the SQL unquoted, so it must be a plain valid
		// identifier; every row is removed.
		sdb.execSQL("delete from "+tableName);
	}

	@Override
	public void stop() {
		closed = true;
		openHelper.close();
	}

	/**
	 * stop() 之后返回 true
	 */
	@Override
	public boolean isCancelled() {
		return closed;
	}

	/**
	 * 释放 SQLiteOpenHelper 引用
	 */
	@Override
	public void release() {
		openHelper = null;
	}

}
