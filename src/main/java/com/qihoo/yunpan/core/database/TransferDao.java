/*
 * Reads and writes rows of one transfer-task table whose name is fixed at construction. Many
 * methods hand off to a TaskTable helper built over that same table, while the rest build their
 * own selections on status, stage, nid, type or _id. Status 0 and 1 are the idle and running
 * states counted in the statistics. 1000, 1010 and 1020 can be reset to 0, 4444 and 1010 are the
 * error states, and 10000 marks a finished task. Each caller supplies the database to use, and
 * updateBlockProgress ties a block update and a task update into one transaction.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;

public class TransferDao {
	/**
	 * The helper and this class's own queries both use tableName, so both work on the same rows.
	 */
	public TransferDao(String tableName) {
		this.helper = new TaskTable(tableName);
		this.tableName = tableName;
	}

	public Cursor queryAll(SQLiteDatabase db) {
		// What rows come back is decided by TaskTable.queryDeleted, not by a selection written
		// here.
		return helper.queryDeleted(db);
	}
	
	public Cursor queryByType(int type, SQLiteDatabase db) {
		return helper.queryDeletedByType(type, db);
	}

	public int updateStatus(SQLiteDatabase db,int status, int... statusArray) {
		return helper.updateStatus(db,status,statusArray);
	}
	
	public int updateStatusStage(SQLiteDatabase db, int status, int stage,int... statusArray) {
		return helper.updateStatusAndType(db, status, stage,statusArray);
	}
	
	public int updateStatusStageWhere(SQLiteDatabase db, int status, int stage, String where,int... statusArray) {
		return helper.updateError(db, status, stage, where, statusArray);
	}

	public Cursor queryAllColumns(SQLiteDatabase db) {
		return helper.queryActive(DownloadColumns.projectionColumns, db);
	}

	public Cursor queryActiveColumns(SQLiteDatabase db) {
		return helper.queryVisible(DownloadColumns.projectionColumns, db);
	}

	public Cursor queryPending(SQLiteDatabase db) {
		return helper.sumActiveSizes(db);
	}

	public Cursor queryByStatus(int status, SQLiteDatabase db) {
		return helper.sumSizesByStatus(status, db);
	}

	public com.qihoo.yunpan.core.beans.transfer.DownloadJob readRecord(Cursor cursor) {
		return helper.cursorToBean(cursor, false);
	}

	public int countAll(SQLiteDatabase db) {
		// The result is whatever TaskTable.markStopped returns; no count query is run in this
		// class.
		return helper.markStopped(db);
	}

	public final int updateProgress(long nId, int nProgress, int nStatus, SQLiteDatabase database) {
		// The -1 and null passed for the helper's last two value arguments take no extra values
		// from the caller.
		return helper.updateState(nId, nProgress, nStatus, -1, null, database);
	}

	public final int updateStatusAndStageById(long nId, int status, int stage, SQLiteDatabase database) {
		return helper.updateProgress(nId, status, stage, database);
	}

	public final int updateSize(long nId, long finishedTime, SQLiteDatabase database) {
		return helper.updateFinishedTime(nId, finishedTime, database);
	}

	public int removeById(long id, SQLiteDatabase db) {
		return helper.deleteById(id, db);
	}
	
	public int deleteAll(SQLiteDatabase db) {
		return helper.deleteNotDeleted(db);
	}
	
	public int clearActive(SQLiteDatabase db) {
		return helper.deleteVisible(db);
	}
	
	public int deleteByKey(SQLiteDatabase db, String key) {
		return helper.deleteDeletedByNid(db, key);
	}

	public void removeByNid(String nid, SQLiteDatabase db) {
		helper.deleteFilesByStatus(nid, db);
	}
	
	public void clearType(int type , SQLiteDatabase db) {
		helper.deleteByStatus(type, db);
	} 

	public Cursor queryAllSorted(SQLiteDatabase database) {
		return helper.queryStatuses(database);
	}

	public int resetPendingTasks(SQLiteDatabase database) {
		// Hands TaskTable.updateStatus the new status 1000 together with the list {1, 0}.
		return updateStatus(database, 1000, new int[]{1, 0});
	}

	public int markFailedByNid(SQLiteDatabase database, String nid) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1000);
		// The parentheses make the nid filter apply to both statuses; without them AND binds first
		// and every status 1 row of any nid would match.
		String sel = "(status=1 or status=0) and nid=?";
		// String.valueOf turns a null nid into the text "null", which is then matched literally.
		return database.update(tableName, cv, sel, new String[]{String.valueOf(nid)});
	}

	public int resetRunning(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		// No nid or type filter here, so every row in 1000, 1010 or 1020 across the whole table
		// goes back to 0.
		String sel = "status=1000 or status=1010 or status=1020";
		return database.update(tableName, cv, sel, null);
	}


	public int resetErrorTasks(SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		// The selection covers the two error statuses, 4444 and 1010.
		String sel = Util.buildOrClause("status", new int[] {4444, 1010});
		return database.update(tableName, cv, sel, null);
	}

	public int deleteErrorTasks(SQLiteDatabase database) {
		String sel = Util.buildOrClause("status", new int[] {4444, 1010});
		return database.delete(tableName, sel, null);
	}

	public int deleteErrorTasksByType(int type, SQLiteDatabase database) {
		String sel = Util.buildOrClause("status", new int[] {4444, 1010});
		// Wrapping the OR clause in parentheses makes the type filter apply to both error
		// statuses.
		String selector = "(" + sel + ") and type=" + String.valueOf(type);
		return database.delete(tableName, selector, null);
	}

	public com.qihoo.yunpan.core.beans.transfer.DownloadJob findById(long id, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			// id is a long, so the selection text can only contain digits.
			String sel = "_id=" + id;
			cursor = db.query(tableName, DownloadColumns.projectionColumns, sel, null, null, null, null);
			if (cursor != null) {
				// Only the first row is read; with no match the method returns null.
				if (cursor.moveToNext()) {
					com.qihoo.yunpan.core.beans.transfer.DownloadJob nds = readRecord(cursor);
					return nds;
				}
			}
			return null;
		} finally {
			Util.closeCursor(cursor);
		}
	}

	public com.qihoo.yunpan.core.beans.transfer.DownloadJob findByNid(String nid, SQLiteDatabase db) {
		com.qihoo.yunpan.core.beans.transfer.DownloadJob ret = null;
		// The query runs outside the try, so if it throws there is no cursor left to close.
		Cursor cursor = db.query(tableName, DownloadColumns.projectionColumns, "nid=?", new String[]{String.valueOf(nid)}, null, null, null);
		try {
			if (cursor != null) {
				if (cursor.moveToNext()) {
					ret = readRecord(cursor);
				}
			}
		} finally {
			Util.closeCursor(cursor);
		}
		return ret;
	}

	public Cursor queryByNid(String nid, SQLiteDatabase db) {
		return db.query(tableName, DownloadColumns.projectionColumns, "nid=?", new String[]{String.valueOf(nid)}, null, null, null);
	}

	/**
	 * Builds "select max(column) from table" and adds " where ..." only for a non-empty where.
	 * Both column and where are inserted as raw SQL text. The result is read as an int, and ret
	 * stays 0 when the cursor has no row.
	 */
	public int maxValue(String column, String where, SQLiteDatabase database) {
		int ret = 0;
		StringBuffer sb = new StringBuffer();
		sb.append("select max(" + column + ")");
		sb.append(" from ").append(tableName );
		if (TextUtils.isEmpty(where) == false) {
			sb.append(" where " + where);
		}

		Cursor c = database.rawQuery(sb.toString(), null);
		try {
			while (c.moveToNext()) {
				ret = c.getInt(0);
				break;
			}
		}finally{
			Util.closeCursor(c);		
		}
		return ret;
	}

	/**
	 * 更新下载队列中的优先度
	 */
	public final int bumpPriority(long nId, SQLiteDatabase db) {
		// Example: if the highest priority in the table is 7, this task gets 8 and ranks above all
		// others.
		int nMaxPri = maxValue("priority", null, db);
		ContentValues cv = new ContentValues();
		cv.put("priority", nMaxPri + 1);
		return db.update(tableName, cv, "_id=" + nId, null);
	}

	/**
	 * 添加下载任务
	 */
	public final long insertTask(Node node, SQLiteDatabase db,boolean asFirst,String localPath,int type) {
		// New rows start with status 0, stage 0, transfer_subtype 1 and the current time in
		// created. The type value is stored as its decimal text.
		ContentValues cv = new ContentValues();
		Long tm = System.currentTimeMillis();
		String transfer_type = String.valueOf(type);
		Util.putValues(cv, "transfer_subtype",1,"nid", node.nid, "gid", node.gid, "fpath", node.path, "fsize", node.countSize, "status", 0, "stage",
				0, "created", tm ,"local_file",localPath,"type",transfer_type);
		// Only tasks with a gid store a url, taken from GroupApi.getGapiHost for the node's scid.
		if (node.gid != null) {
			cv.put("url", GroupApi.getGapiHost(node.scid));
		}
		// With asFirst false, no priority is written and the column keeps its table default. The
		// method returns the new row id, or -1 when insert fails.
		if (asFirst) {
			cv.put("priority", this.maxValue("priority", null, db) + 1);
		}
		return db.insert(tableName, null, cv);
	}

	/**
	 * 更新任务的相关信息
	 */
	public final int updateTask(long id, String nid, int type, String localPath, int stage, String viewpath, String ver, String ctime, String mtime, String fhash,
			String dt, String furl, String proxyAddr, int compress, long fsize, int totalBlock, int progress, int finished, SQLiteDatabase database) {
		// Going by the keys: the type argument is written to status, viewpath to fpath, and
		// finished to display_progress. Every column listed is overwritten, including with nulls.
		ContentValues args = Util.putValues(null, "nid", nid, "fpath", viewpath, "status", type,"local_file",localPath, "stage", stage, "ver", ver, "ctime", ctime, "mtime", mtime, "fhash", fhash,
				"dt", dt, "url", furl, "proxy", proxyAddr, "compress", compress, "fsize", fsize, "total_block", totalBlock, "progress", progress, "display_progress", finished);
		return database.update(tableName, args, "_id=" + id, null);
	}

	/**
	 * 更新任务下载进度
	 */
	public final int updateProgressInfo(long id, int status, int stage, int progress, int totalBlock, String url, long finished, SQLiteDatabase db) {
		// A -1 (or a null url) leaves that column untouched, and url is written to local_file. At
		// least one value must remain, because SQLiteDatabase.update throws
		// IllegalArgumentException on empty values.
		ContentValues cv = new ContentValues();
		if (status != -1)
			cv.put("status", status);
		if (stage != -1)
			cv.put("stage", stage);
		if (progress != -1)
			cv.put("progress", progress);
		if (url != null)
			cv.put("local_file", url);
		if (totalBlock != -1)
			cv.put("total_block", totalBlock);
		if (finished != -1)
			cv.put("finished", finished);
		return db.update(tableName, cv, "_id=" + id, null);
	}

	/**
	 * 更新本地文件名
	 */
	public final int updateLocalFile(long id, String filePath, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("local_file", filePath);
		return db.update(tableName, cv, "_id=" + id, null);
	}

	/**
	 * 更新下载分块的进度
	 */
	public final void updateBlockProgress(BlockInfo bi, int progress, long taskId, SQLiteDatabase helperWritableDatabase, JobBlockDao blockDao) {
		// Both writes share one transaction. The block goes to status 2
		// (JobBlockDao.updateBlockStatus also stamps finished_time) and the task's progress is
		// set. If either write throws, setTransactionSuccessful is skipped and endTransaction
		// rolls both back.
		ContentValues cv = new ContentValues();
		cv.put("progress", progress);
		helperWritableDatabase.beginTransaction();
		try {
			blockDao.updateBlockStatus(bi.id, 2, helperWritableDatabase);
			helperWritableDatabase.update(tableName, cv, "_id=" + Long.toString(taskId), null);
			helperWritableDatabase.setTransactionSuccessful();
		} finally {
			helperWritableDatabase.endTransaction();
		}
	}

	/**
	 * 获取所有记录，按_id排序即可
	 */
	public final Cursor queryLatest(SQLiteDatabase db) {
		// Newest rows come first, because _id grows with each insert.
		return db.query(tableName, DownloadColumns.projectionColumns, null, null, null, null, "_id desc");
	}

	/**
	 * 获取所有完成了的，按完成时间排序
	 */
	public final Cursor queryFinishedTasks(SQLiteDatabase db) {
		// Finished tasks are those at status 10000, with the most recent finished value first.
		return db.query(tableName, DownloadColumns.projectionColumns, FINISHED_SELECTION, null, null, null, "finished desc");
	}

	/**
	 * 查询未完成的任务
	 */
	public final Cursor queryUnfinishedTasks(SQLiteDatabase db) {
		// Every status other than 10000, oldest row first.
		return db.query(tableName, DownloadColumns.projectionColumns, UNFINISHED_SELECTION, null, null, null, "_id asc");
	}

	/**
	 * 统计等待和正在下载的文件数
	 */
	public com.qihoo.yunpan.core.manager.base.TransferStatsBase getCountStats(SQLiteDatabase db, boolean isUpload) {
		Cursor cursor = null;
		com.qihoo.yunpan.core.manager.base.TransferStatsBase stats = new com.qihoo.yunpan.core.manager.base.TransferStatsBase();
		try {
			StringBuffer sb = new StringBuffer();
			// The count covers rows whose stage is not 1020 and whose status is idle or running.
			// Only totalCount is filled in.
			sb.append("select count(_id) from " + tableName);
			sb.append(" where stage!=1020");
			sb.append(" and (status=" + CacheStatus.STATE_IDLE);
			sb.append(" or status=" + CacheStatus.STATE_RUNNING);
			sb.append(")");
			cursor = db.rawQuery(sb.toString(), null);
			// A count query returns a single row, so the loop sets totalCount once.
			while (cursor.moveToNext()) {
				stats.totalCount = cursor.getInt(0);
			}
		} finally {
			Util.closeCursor(cursor);
		}
		return stats;
	}

	/**
	 * 统计等待和正在下载的任务数和剩余大小
	 * 
	 * @return TransferStatsBase 对象
	 */
	public com.qihoo.yunpan.core.manager.base.TransferStatsBase getSizeStats(SQLiteDatabase db, boolean withSize) {
		Cursor cursor = null;
		com.qihoo.yunpan.core.manager.base.TransferStatsBase stats = new com.qihoo.yunpan.core.manager.base.TransferStatsBase();
		long size = 0;
		try {
			// Same filter as getCountStats, so both methods count the same rows.
			String selection = "stage!=1020 and (status=" + CacheStatus.STATE_IDLE + " or status=" + CacheStatus.STATE_RUNNING + ")";
			// A null projection returns every column, which the getColumnIndex lookups below
			// depend on.
			cursor = db.query(tableName, null, selection, null, null, null, null);
			if (cursor != null) {
				stats.totalCount = cursor.getCount();
				if (withSize) {
					while (cursor.moveToNext()) {
						// Progress counts 512 KiB units, and the 512L keeps the product in long
						// arithmetic. Example: progress 3 is 1,572,864 bytes. With fsize 2,000,000
						// and status 1, that adds 427,136 to size.
						long finished = cursor.getLong(cursor.getColumnIndex("progress")) * 512L * 1024;
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						long fsize = cursor.getLong(cursor.getColumnIndex("fsize"));
						if (status == 1) {
							size += (fsize - finished);
						} else if (status == 0) {
							size += fsize;
						}
					}
				}
			}
		} finally {
			Util.closeCursor(cursor);
		}
		stats.totalSize = size;
		return stats;
	}
	
	/**
	 * 查找之前已经下载过的相同nid且大小一致的本地文件
	 */
	public File findLocalFile(Node node,SQLiteDatabase db){
		Cursor cursor = null;
		try {
			// Rows are scanned newest first, and the first file on disk whose length equals
			// node.countSize is returned. Each row's local_file must be non-null, because new
			// File(null) throws NullPointerException.
			cursor = db.query(tableName, new String[]{"_id","local_file"}, "nid=?", new String[]{String.valueOf(node.nid)}, null, null, "_id desc");
			while (cursor.moveToNext()) {
				String lf = cursor.getString(cursor.getColumnIndex("local_file"));
				File file = new File(lf);
				if (file.exists()&&node.countSize==file.length()) {
					return file;
				}
			}
		} finally {
			Util.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Status 10000 marks a finished task; the finished and unfinished queries both rely on this
	 * value.
	 */
	private final String FINISHED_SELECTION = "status=10000";
	private final String UNFINISHED_SELECTION = "status!=10000";
	private final TaskTable helper;
	private final String tableName;
}
