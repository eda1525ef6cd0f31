/*
 * Keeps the status bookkeeping for one transfer table, whose name is fixed at construction. Apart
 * from cursorToBean, which maps a row read with DownloadColumns.projectionColumns into a
 * DownloadJob, each method works on that table through a SQLiteDatabase supplied by the caller.
 * Rows move between integer status codes: the update methods rewrite the status column, while the
 * shared selection strings group the codes into active, waiting and visible sets. The list queries
 * sort by priority descending, then by auto and id ascending. Methods that return a cursor leave
 * closing it to the caller.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.api.ApiServer;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;

class TaskTable {

	final private String tableName;
	
	/**
	 * Matches status 0 or 1. countActive, markStopped and sumActiveSizes spell out the same pair
	 * by hand, so a change to the active codes must be made in all four places.
	 */
	protected final String activeSelection = DownloadColumns.statusColumn + "=" + 0 + " or " + DownloadColumns.statusColumn + "=" + 1;

	/**
	 * Matches six codes. The 1010 that markStopped writes is one of them, so a stopped row matches
	 * queryNextWaiting again. Code 0 is also in activeSelection, and 4444 is included even though
	 * visibleSelection hides it.
	 */
	protected final String waitingSelection = DownloadColumns.statusColumn + "=" + 1020 + " or " + 
											  DownloadColumns.statusColumn + "=" + 1010 + " or " + 
											  DownloadColumns.statusColumn + "=" + 1000 + " or " + 
											  DownloadColumns.statusColumn + "=" + 1100 + " or " + 
											  DownloadColumns.statusColumn + "=" + 0 + " or " + 
											  DownloadColumns.statusColumn + "=" + 4444;

	/**
	 * A row is visible unless its status is 4444, which queryDeleted selects, or 10000, which
	 * queryUnfinished excludes.
	 */
	protected final String visibleSelection = DownloadColumns.statusColumn + "!=" + 4444 + " and " +
											  DownloadColumns.statusColumn + "!=" + 10000;
	
	private final String[] statusColumns = new String[] { DownloadColumns.nidColumn, DownloadColumns.statusColumn };
	
	TaskTable(String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * Moves every active row (status 1 or 0) to 1010 and stamps finished with the current time in
	 * milliseconds. It returns the number of rows changed, which is 0 when nothing is active.
	 */
	protected int markStopped(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.statusColumn, 1010);
		values.put(DownloadColumns.finishedColumn, System.currentTimeMillis());
		return db.update(tableName, values, "(" + DownloadColumns.statusColumn + "=" + 1 + 
							" or " + DownloadColumns.statusColumn + "=" + 0 + ")",
						null);
	}
	
	/**
	 * The parentheses around the OR list are needed because AND binds tighter than OR. Without
	 * them, for from {0,1} and type 2, a row with status 0 and type 5 would also match. Only
	 * status is written, and type is bound as an argument.
	 */
	protected int updateStatusAndType(SQLiteDatabase db, int status, int type, int...from) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.statusColumn, status);
		return db.update(tableName, values, 
					"(" + Util.buildOrClause(DownloadColumns.statusColumn, from) + ") and " + DownloadColumns.typeColumn + "=?",
					new String[] { String.valueOf(type) });
	}
	
	/**
	 * Moves rows whose status is any of the from codes to status, and leaves finished untouched,
	 * unlike updateError and updateState.
	 */
	protected int updateStatus(SQLiteDatabase db, int status, int...from) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.statusColumn, status);
		return db.update(tableName, values, 
					Util.buildOrClause(DownloadColumns.statusColumn, from),
					null);
	}
	
	/**
	 * Works like updateStatus, but also records errno and errmsg and stamps finished with the
	 * current time on every matched row.
	 */
	protected int updateError(SQLiteDatabase db, int status, int errno, String errmsg, int...from) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.statusColumn, status);
		values.put(DownloadColumns.errorNumColumn, errno);
		values.put(DownloadColumns.errorDescColumn, errmsg);
		values.put(DownloadColumns.finishedColumn, System.currentTimeMillis());
		return db.update(tableName, values, Util.buildOrClause(DownloadColumns.statusColumn, from), null);
	}
	
	/**
	 * A value of -1 for status, stage or errno, or null for errmsg, leaves that column unchanged,
	 * so -1 itself can never be stored through this method. finished is always set, which also
	 * keeps the update non-empty when every other argument is skipped. For example, updateState(5,
	 * -1, 3, -1, null, db) writes stage 3 and the current time to row _id 5 only.
	 */
	protected int updateState(long id, int status, int stage, int errno, String errmsg, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		if (status != -1)
			values.put(DownloadColumns.statusColumn, status);
		if (stage != -1)
			values.put(DownloadColumns.stageColumn, stage);
		if (errno != -1)
			values.put(DownloadColumns.errorNumColumn, errno);
		if (errmsg != null)
			values.put(DownloadColumns.errorDescColumn, errmsg);
		values.put(DownloadColumns.finishedColumn, System.currentTimeMillis());
		return db.update(tableName, values, DownloadColumns.idColumn + "=" + id, null);
	}
	
	/**
	 * Sets only gid on the row, the value that cursorToBean later reads into groupId.
	 */
	protected int updateGid(long id, String gid, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.gidColumn, gid);
		return db.update(tableName, values, DownloadColumns.idColumn + "=" + id, null);
	}
	
	
	/**
	 * Reads by fixed position, so the projection must follow DownloadColumns.projectionColumns
	 * order: index 11 is status, 26 is gid. The detailed branch reads positions 27-33, past that
	 * array's 27 entries, so it needs a wider projection (UploadTable.COLUMN_NAMES: addr_tk, commit_tk,
	 * found, tid, photo_compress, job_uri, need_del).
	 */
	protected DownloadJob cursorToBean(Cursor cursor, boolean needDetailedInfo) {
		DownloadJob job = null;
		if (needDetailedInfo)
			job = new DetailedTransferBean();
		else
			job = new DownloadJob();
		
		job.id = cursor.getLong(0);
		job.filePath = cursor.getString(1);
		job.version = cursor.getString(2);
		job.fileHash = cursor.getString(3);
		job.nid = cursor.getString(4);
		job.groupId = cursor.getString(26);
		job.downloadType = cursor.getString(5);
		// Positions 6 and 7 are url and proxy, so the row's url becomes host and its proxy column
		// becomes hostList of a new ApiServer.
		job.apiServer = new ApiServer();
		job.apiServer.host = cursor.getString(6);
		job.apiServer.hostList = cursor.getString(7);
		job.fileSize = cursor.getLong(8);
		job.created = cursor.getLong(9);
		job.compressType = cursor.getInt(10);
		job.status = cursor.getInt(11);
		job.stage = cursor.getInt(16);
		job.progress = cursor.getInt(12);
		job.type = cursor.getInt(13);
		job.localPath = cursor.getString(14);
		job.blockCount = cursor.getInt(15);
		job.finished = cursor.getLong(17);
		job.createTime = cursor.getString(18);
		job.modifyTime = cursor.getString(19);
		job.priority = cursor.getString(23);
		job.errorCode = cursor.getInt(24);
		job.errorMessage = cursor.getString(25);
		
		if (needDetailedInfo) {
			DetailedTransferBean bean = (DetailedTransferBean) job;
			bean.type = cursor.getInt(22);
			bean.auto = cursor.getInt(21);
			bean.tk = cursor.getString(27);
			bean.tk2 = cursor.getString(28);
			bean.serverExists = cursor.getInt(29);
			bean.requestId = cursor.getString(30);
			bean.compressLevel = cursor.getInt(31);
			bean.displayProgress = cursor.getInt(20);
			bean.jobUri = cursor.getString(32);
			bean.deleteAfterUpload = cursor.getInt(33);

			// Unlike the positional reads, s1 and s2 are looked up by name, so they must be
			// present in the cursor's projection. s1 is read as a long and s2 as text.
			bean.s1Value = cursor.getLong(cursor.getColumnIndex( DownloadColumns.s1Column ));
			bean.s2Value = cursor.getString( cursor.getColumnIndex( DownloadColumns.s2Column ) );
		}
		
		return job;
	}
	
	protected final int updateFinishedTime(long id, long finishedTime, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.finishedColumn, finishedTime);
		return db.update(tableName, values, DownloadColumns.idColumn + "=" + id, null);
	}
	
	/**
	 * A value of -1 skips progress or displayProgress. finished is stamped with the current time
	 * on every call, so, together with updateState, it tracks the latest write and not only
	 * completion.
	 */
	protected final int updateProgress(long id, int progress, int displayProgress, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		if (progress != -1)
			values.put(DownloadColumns.progressColumn, progress);
		if (displayProgress != -1)
			values.put(DownloadColumns.displayProgressColumn, displayProgress);
		values.put(DownloadColumns.finishedColumn, System.currentTimeMillis());
		return db.update(tableName, values, DownloadColumns.idColumn + "=" + id, null);
	}
	
	/**
	 * Each of the delete helpers below drops every row matching one column value and returns how
	 * many rows were removed. None of them touches local files.
	 */
	protected int deleteByAuto(int auto, SQLiteDatabase db) {
		return db.delete(tableName, DownloadColumns.autoColumn + "=" + auto, null);
	}
	
	protected int deleteByTransferSubtype(int subType, SQLiteDatabase db) {
		return db.delete(tableName, DownloadColumns.transferSubtypeColumn + "=" + subType, null);
	}
	
	protected int deleteById(long recId, SQLiteDatabase db) {
		return db.delete(tableName, DownloadColumns.idColumn + "=" + recId, null);
	}
	
	protected int deleteByStatus(int status, SQLiteDatabase db) {
		return db.delete(tableName, DownloadColumns.statusColumn + "=" + status, null);
	}
	
	//delete local files
	protected void deleteFilesByStatus(String status, SQLiteDatabase db) {
		// status is pasted into the SQL text, so it must be a numeric string such as "10000". Each
		// matching row is deleted before its file, and the boolean returned by File.delete is not
		// checked.
		Cursor cursor = null;
		try {	
			cursor = db.query(tableName, 
								DownloadColumns.projectionColumns, 
								DownloadColumns.statusColumn + "=" + status,
								null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					//del local files
					String localFilePath = cursor.getString(cursor.getColumnIndex(DownloadColumns.localFileColumn));
					long recordId = cursor.getLong(cursor.getColumnIndex(DownloadColumns.idColumn));
					deleteById(recordId, db);
					new File(localFilePath).delete();
				}
			}
		} finally {
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * Removes the status 10000 row for one nid, with the nid bound as an argument. String.valueOf
	 * turns a null nid into the text "null" rather than throwing.
	 */
	protected int deleteDeletedByNid(SQLiteDatabase db, String nid) {
		return db.delete(tableName, DownloadColumns.statusColumn + "==" + 10000 + " and " + DownloadColumns.nidColumn + " =?", new String[] { String.valueOf(nid) });
	}
	
	/**
	 * Keeps only rows with status 10000 and removes all others, including rows with status 4444.
	 */
	protected int deleteNotDeleted(SQLiteDatabase db) {
		return db.delete(tableName, DownloadColumns.statusColumn + "!=" + 10000, null);
	}
	
	protected int deleteVisible(SQLiteDatabase db) {
		return db.delete(tableName, visibleSelection, null);
	}
	
	protected int deleteAll(SQLiteDatabase db) {
		return  db.delete(tableName, null, null) + db.delete(tableName, null, null);
	}
	
	/**
	 * Sorts higher priority first, then lower auto, then lower id, which with AUTOINCREMENT ids
	 * means older rows come first.
	 */
	protected Cursor queryActive(String[] projection, SQLiteDatabase db) {
		return db.query(tableName, 
				projection, 
				activeSelection, 
				null, null, null,
				DownloadColumns.priorityColumn + " DESC ," + DownloadColumns.autoColumn + " ASC, " + DownloadColumns.idColumn + " ASC");
	}
	
	/**
	 * Returns a one-row cursor whose sumvalue column holds the number of rows with status 1 or 0.
	 * The caller must move to the first row before reading it, and then close it.
	 */
	protected Cursor countActive(SQLiteDatabase db) {
		StringBuffer sb=new StringBuffer();
		sb.append( "select count(*) ");
		sb.append(" as sumvalue");
		sb.append( " from ");
		sb.append(tableName);
		sb.append(" where ");
		sb.append(DownloadColumns.statusColumn);
		sb.append(" = ");
		sb.append(1);
		sb.append(" or ");
		sb.append(DownloadColumns.statusColumn);
		sb.append(" = ");
		sb.append(0);
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Returns the next waiting job, at most one row.
	 */
	protected Cursor queryNextWaiting(String[] projection, SQLiteDatabase db) {
		// The LIMIT rides on the end of the orderBy argument, because query appends that text
		// verbatim after ORDER BY. With the same ordering as queryActive, the highest-priority,
		// lowest-auto, oldest waiting row is the one returned.
		return db.query(tableName, 
				projection, 
				waitingSelection, 
				null, null, null, 
				DownloadColumns.priorityColumn + " DESC ," + DownloadColumns.autoColumn + " ASC, " + DownloadColumns.idColumn + " ASC limit 0,1");
	}
	
	/**
	 * Uses the same ordering as queryActive over every row except those with status 4444 or 10000.
	 */
	protected Cursor queryVisible(String[] projection, SQLiteDatabase db) {
		return db.query(tableName, projection, visibleSelection, null, null, null, DownloadColumns.priorityColumn + " DESC ," + DownloadColumns.autoColumn + " ASC, " + DownloadColumns.idColumn + " ASC");
	}
	
	/**
	 * Returns one row with total_size and total_progress summed over status 0 and 1, and SQL SUM
	 * gives NULL for both when no row matches. For example, fsize 100 and 300 with progress 40 and
	 * 300 yield 400 and 340.
	 */
	protected Cursor sumActiveSizes(SQLiteDatabase db) {
		return db.rawQuery("select sum(" + DownloadColumns.fileSizeColumn + ") as total_size, sum(" + DownloadColumns.progressColumn + 
				") as total_progress from " + tableName + " where " + DownloadColumns.statusColumn + "=" + 0 + 
				" or " + DownloadColumns.statusColumn + "=" + 1, null);
	}
	
	protected Cursor sumSizesByStatus(int status, SQLiteDatabase db) {
		return db.rawQuery("select sum(" + DownloadColumns.fileSizeColumn + ") as total_size, sum(" + DownloadColumns.progressColumn + 
				") as total_progress from " + tableName + " where " + DownloadColumns.statusColumn + "=" + status, null);
	}
	
	/**
	 * Every row not yet finished (status other than 10000), all columns.
	 */
	protected Cursor queryUnfinished(SQLiteDatabase db) {
		return db.query(tableName, null, DownloadColumns.statusColumn + "!=?", new String[] { "10000" }, null, null, null);
	}

	/**
	 * Finished rows (status 10000) summed as in sumSizesByStatus.
	 */
	protected Cursor queryFinished(SQLiteDatabase db) {
		return sumSizesByStatus(10000, db);
	}

	protected Cursor queryBySubtype(int subType, SQLiteDatabase db) {
		return db.query(tableName, null, DownloadColumns.transferSubtypeColumn + "=?", new String[] { String.valueOf(subType) }, null, null, null);
	}

	/**
	 * Sets stage and fsize but, unlike updateState, leaves finished unchanged. The id goes in as a
	 * bound argument rather than being concatenated.
	 */
	protected int updateStageAndSize(long id, int stage, int size, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.stageColumn, stage);
		values.put(DownloadColumns.fileSizeColumn, size);
		return db.update(tableName, values, DownloadColumns.idColumn + "=?", new String[] { String.valueOf(id) });
	}

	protected int countCompletedStatus(SQLiteDatabase db) {
		// queryNumEntries counts rows without a cursor to close, and its long result is narrowed
		// to int.
		return (int) DatabaseUtils.queryNumEntries(db, tableName, DownloadColumns.statusColumn + "=?", new String[] { "10000" });
	}

	protected Cursor queryStatuses( SQLiteDatabase db ) {
		return db.query(tableName, statusColumns, 
				DownloadColumns.statusColumn + "!=" + 10000,
				null, 
				null, null, null);
	}
	
	protected final Cursor queryDeleted(SQLiteDatabase db) {
		Cursor cursor = db.query(tableName, null,
							Util.buildOrClause(DownloadColumns.statusColumn, 4444),
							null, null, null, null);
		return cursor;
	}
	
	protected final Cursor queryDeletedByType(int type, SQLiteDatabase db) {
		// Appends an AND test on type to the 4444 clause, with type concatenated as a number
		// rather than bound.
		StringBuilder sb = new StringBuilder();		
		sb.append(Util.buildOrClause(DownloadColumns.statusColumn, 4444))
		.append(" and ")
		.append(DownloadColumns.typeColumn)
		.append("=")
		.append(String.valueOf(type));
		
		Cursor cursor = db.query(tableName, null, sb.toString(), null, null, null, null);
		return cursor;
	}
}
