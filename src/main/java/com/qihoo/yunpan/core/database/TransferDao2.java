/*
 * Reads and writes one SQLite transfer-task table whose name is given to the constructor. Some
 * methods pass straight through to a TaskTable built over the same table; the rest build their own
 * SQL and filter on the transfer_subtype, status, auto and fpath columns. insertTasks adds rows at
 * status 0 and stage 0. Bulk updates then move rows between statuses 0/1 and 1000, 1010, 1020 or
 * 1100 and back to 0, and many queries leave out status 10000, the value markCompletedByPath
 * writes. Methods that return a Cursor leave closing it to the caller; the others close theirs
 * with Util.closeCursor. The caller passes the SQLiteDatabase on every call, and only insertTasks
 * and loadTaskMap are synchronized, on this instance.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.base.TransferStatsBase;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Checker;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 代理传输任务表的操作
 */
public class TransferDao2 {

    /**
     * Projection used only by queryPendingProjected and queryCompletedProjected, so cursors from
     * those two carry just these four columns.
     */
    public final String[] columns = {"_id", "local_file", "fpath", "fsize"};
    private final String notCompletedSelection;
    /**
     * Table name taken from the constructor as given and spliced directly into the SQL strings
     * built by the hand-written queries below.
     */
    private final String tableName;
    private final TaskTable table;

    /**
     * The path argument is the table name both here and inside TaskTable, so the delegating and
     * hand-written methods address the same table.
     */
    public TransferDao2(String path) {
        notCompletedSelection = "status!=10000";
        tableName = path;
        table = new TaskTable(path);
    }

    /**
     * From here through deleteById most methods only forward to TaskTable; the Cursor or count
     * returned is whatever that call produces.
     */
    public Cursor getAllTask(SQLiteDatabase db) {
        return table.queryDeleted(db);
    }

    public int updateByTypes(SQLiteDatabase db, int value, int... types) {
        return table.updateStatus(db, value, types);
    }

    public int updateByTypesAndFilter(SQLiteDatabase db, int status, int value, String filter, int... types) {
        return table.updateError(db, status, value, filter, types);
    }

    public Cursor queryCompletedUploads(SQLiteDatabase db) {
        return table.queryNextWaiting(UploadTable.COLUMN_NAMES, db);
    }

    public Cursor queryPendingUploads(SQLiteDatabase db) {
    	return table.queryActive(UploadTable.COLUMN_NAMES, db);
    }

    public Cursor queryUnfinished(SQLiteDatabase db) {
        return table.queryUnfinished(db);
    }

    public Cursor queryFinished(SQLiteDatabase db) {
        return table.queryFinished(db);
    }

    public Cursor queryBySubtype(int subType, SQLiteDatabase db) {
        return table.queryBySubtype(subType, db);
    }

    public final int updateProgressAndDisplay(long id, int progress, int displayProgress, SQLiteDatabase db) {
        return table.updateProgress(id, progress, displayProgress, db);
    }

    public final int updateTid(long id, int stage, int tidf, int totalBlock, String tid, SQLiteDatabase db) {
        return table.updateState(id, stage, tidf, totalBlock, tid, db);
    }

    public final int updateProgress(long id, int status, int stage, int errno, String errmsg, SQLiteDatabase db) {
        return table.updateState(id, status, stage, errno, errmsg, db);
    }

    public final int updateFhash(long id, String fhash, SQLiteDatabase db) {
        return table.updateGid(id, fhash, db);
    }

    public final int updateStageAndSize(long id, int stage, int currentTaskSize, SQLiteDatabase db) {
        return table.updateStageAndSize(id, stage, currentTaskSize, db);
    }

    /**
     * Returns the first column of the first row of TaskTable.sumActiveSizes, read as an int, or 0
     * when that cursor has no row.
     */
    public int countCompletedUploads(SQLiteDatabase db) {
        return readInt(table.sumActiveSizes(db));
    }

    public int countCompleted(SQLiteDatabase db) {
        return table.countCompletedStatus(db);
    }

    public int deleteById(long id, SQLiteDatabase db) {
        return table.deleteById(id, db);
    }

    /**
     * The cursor must already be on a row, as each caller here ensures with moveToNext first; the
     * bean comes from TaskTable.cursorToBean with its flag set to true.
     */
    public DetailedTransferBean readTask(Cursor c) {
        DetailedTransferBean bean = (DetailedTransferBean) table.cursorToBean(c, true);
        // local_file is the path the job was made from, so it is the job's source path too.
        bean.sourcePath = bean.localPath;
        return bean;
    }

    public int countPendingUploads(SQLiteDatabase db) {
        return readInt(table.countActive(db));
    }

    public Cursor queryByStatus(int status, SQLiteDatabase db) {
        return table.sumSizesByStatus(status, db);
    }

    /**
     * The job touched last (finished is stamped on every status and progress change), at most one row.
     */
    public Cursor queryLatestJob(SQLiteDatabase db) {
        return db.query(tableName, UploadTable.COLUMN_NAMES, null, null, null, null, "finished desc", "1");
    }

    /**
     * One row whose first column counts the active jobs (status 0 or 1).
     */
    public Cursor queryJobCount(SQLiteDatabase db) {
        return table.countActive(db);
    }

    /**
     * Reads column 0 of the first row, or 0 for an empty cursor, and always closes the cursor, so
     * a cursor passed here can't be reused afterwards.
     */
    private static int readInt(Cursor c) {
        try {
            return c.moveToNext() ? c.getInt(0) : 0;
        } finally {
            Util.closeCursor(c);
        }
    }

    public int countSubtype(int subType, SQLiteDatabase db) {
        return table.deleteByAuto(subType, db);
    }

    public int markSkipped(int subTask, SQLiteDatabase db) {
        return table.deleteByTransferSubtype(subTask, db);
    }

    public int clearAll(SQLiteDatabase db) {
        return table.markStopped(db);
    }

    public int deleteBadStatus(SQLiteDatabase db) {
        // Removes rows of every subtype whose status is 4444 or 1010; resetBadStatus resets the
        // same two statuses to 0 but only for subtype 1.
        StringBuffer sb = new StringBuffer();
        sb.append(Util.buildOrClause("status", new int[]{4444, 1010}));
        return db.delete(tableName, sb.toString(), null);
    }

    /**
     * 批量插入任务
     */
    public final synchronized int insertTasks(ArrayList<DetailedTransferBean> lstTasks, SQLiteDatabase tmps, Checker checker) {
        // One ContentValues is reused for the whole batch and cleared at the top of each pass, so
        // no column carries over from the previous bean.
        ContentValues cv = new ContentValues();
        int r = 0;
        // Taken once before the loop, so every row in one batch gets the same created value.
        Long curTm = System.currentTimeMillis();
        try {
            // Every insert happens inside one transaction; endTransaction in the finally block
            // commits only if setTransactionSuccessful was reached.
            tmps.beginTransaction();
            for (DetailedTransferBean bean : lstTasks) {
                cv.clear();
                Util.putValues(cv, new Object[]{"local_file", bean.localPath, "fpath",
                        bean.filePath, "nid",
                        bean.nid, "gid", bean.groupId,
                        "auto", bean.auto,
                        "transfer_subtype", bean.type,
                        "fsize", bean.fileSize,
                        "photo_compress", bean.compressLevel,
                        "status", 0,
                        "stage", 0,
                        "created", curTm,
                        "job_uri", bean.jobUri,
                        "priority", bean.priority,
                        "need_del", bean.deleteAfterUpload,
                        "s2", bean.s2Value});

                try {
                    // insert returns -1 on failure, so bean.id becomes -1 and r is not
                    // incremented; r counts only rows that were written.
                    bean.id = tmps.insert(tableName, null, cv);
                    r += bean.id == -1 ? 0 : 1;
                    if (checker != null) {
                        boolean q = true;
                        try {
                            // The checker gets the running count of successful inserts. If it
                            // throws, q stays true and the batch goes on.
                            q = checker.check(r);
                        } catch (Exception e) {

                        }
                        // 返回前未调用setTransactionSuccessful，本批插入会回滚
                        if (!q)
                            return r;
                    }
                } catch (Exception e) {

                }
            }
            // Reached only when the loop ran to the end without the checker stopping it, which is
            // what lets the batch commit.
            tmps.setTransactionSuccessful();
        } finally {
            if (tmps != null) {
                tmps.endTransaction();
            }
        }
        return r;
    }

    /**
     * True if at least one row, of any status or subtype, has exactly this local_file.
     */
    public boolean existsByLocalFile(String localFile, SQLiteDatabase db) {
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES, "local_file=?",
                Util.arrayOf(localFile), null, null, null);
        try{
        	return c.moveToNext();
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * If several rows share this fpath, only the first row the query returns is read.
     */
    public DetailedTransferBean findByFpath(String fpath, SQLiteDatabase db) {
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES, "fpath=?",
                Util.arrayOf(fpath), null, null, null);
        try{
	        if (!c.moveToNext()) {
	            return null;
	        }
	        return readTask(c);
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Counts rows of subtypes 2 to 5 with status 0 or 1. A query error is printed and gives 0.
     */
    public int countPendingSubtypes(SQLiteDatabase db) {
    	Cursor c=null;
        try{
        	c = db.query(tableName, new String[]{"_id"},
        			"transfer_subtype in (2,3,4,5) and (status=0 or status=1)", null, null, null, null);
        	return c.getCount();
        } catch(Exception e){
        	e.printStackTrace();
        } finally{
        	Util.closeCursor(c);
        }
        return 0;
    }

    public final int updateTask(long id, int status, int stage, int progress, int totalBlock, long finished, long fsize, String fhash, SQLiteDatabase db) {

        // -1, or null for fhash, means leave that column unchanged. For example, updateTask(id, 1,
        // -1, 3, -1, -1, -1, null, db) writes only status=1 and progress=3. At least one field
        // must be set, because Android's update throws IllegalArgumentException when the
        // ContentValues is empty.
        ContentValues cv = new ContentValues();
        if (status != -1) {
            cv.put("status", status);
        }
        if (stage != -1) {
            cv.put("stage", stage);
        }
        if (progress != -1) {
            cv.put("progress", progress);
        }
        if (fhash != null) {
            cv.put("fhash", fhash);
        }
        if (totalBlock != -1) {
            cv.put("total_block", totalBlock);
        }
        if (finished != -1) {
            cv.put("finished", finished);
        }
        if (fsize != -1) {
            cv.put("fsize", fsize);
        }
        // id is a long, so concatenating it into the where clause needs no quoting.
        return db.update(tableName, cv, "_id=" + id, null);
    }

    public int getMaxPriority(SQLiteDatabase db) {
        // Only the first row after sorting by priority descending is read, so the result is the
        // highest priority in the table, or 0 when the table is empty.
        Cursor c = db.query(tableName, DownloadColumns.projectionColumns, null, null, null, null,
                "priority DESC");
        int r = 0;
        try{
	        if (c.moveToNext()) {
	            // The priority column must be in DownloadColumns.projectionColumns, because
	            // getColumnIndex looks it up by name in that projection.
	            r = c.getInt(c.getColumnIndex("priority"));
	        }
        } finally{
        	Util.closeCursor(c);
        }
        return r;
    }

    /**
     * 更新顺序
     */
    public final int bumpPriority(long gid, SQLiteDatabase db) {
        // Sets the row one above the current maximum so it sorts first under priority DESC; for
        // example, a maximum of 7 gives this row priority 8.
        int maxP = getMaxPriority(db);
        ContentValues c = new ContentValues();
        c.put("priority", maxP + 1);
        return db.update(tableName, c, "_id=" + gid, null);
    }

    public final int updateStage(long gid, int stage, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("stage", stage);
        return db.update(tableName, c, "_id=" + gid, null);
    }

    public final int updateS1AndStage(long id, long s1, int stage, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("s1", s1);
        c.put("stage", stage);
        return db.update(tableName, c, "_id=" + id, null);
    }

    /**
     * Unlike updateTask, every column here is written unconditionally, so passing null for fhash,
     * mtime, ctime or lf stores NULL in that column.
     */
    public final int updateFileInfo(long gid, int stage, int progress, int totalBlock, long fsize, String fhash, String mtime, String ctime, String lf, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("local_file", lf);
        c.put("stage", stage);
        c.put("progress", progress);
        c.put("total_block", totalBlock);
        c.put("fsize", fsize);
        c.put("fhash", fhash);
        c.put("mtime", mtime);
        c.put("ctime", ctime);
        return db.update(tableName, c, "_id=" + gid, null);
    }

	/**
	 * All six columns are always written; a null token, url, proxy or version clears the stored
	 * value.
	 */
	public final int updateAuthInfo(long gid, int autoCommit, int stage, String authToken,
			String postUrl, String proxy, String serverVer, SQLiteDatabase db) {
		ContentValues c = new ContentValues();
		c.put("stage", stage);
		c.put("auto_commit", autoCommit);
		c.put("addr_tk", authToken);
		c.put("url", postUrl);
		c.put("proxy", proxy);
		c.put("ver", serverVer);
		return db.update(tableName, c, "_id=" + gid, null);
	}

    public final int updateTidProgress(long id, int stage, int progress, String tid, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("stage", stage);
        c.put("progress", progress);
        c.put("tid", tid);
        return db.update(tableName, c, "_id=" + id, null);
    }

    public final int updateAuthToken(long gid, int stage, String authToken, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("stage", stage);
        c.put("commit_tk", authToken);
        return db.update(tableName, c, "_id=" + gid, null);
    }

    /**
     * Moves subtype 1 rows at status 0 or 1 to status 1000; resetFailedUploads is the call that
     * returns them to 0.
     */
    public int markPaused(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 1000);
        StringBuffer sb = new StringBuffer();
        sb.append("(status=1 or status=0) and transfer_subtype=1");

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Same rows as markPaused but set to 1020, which resetFailedUploads also returns to 0.
     */
    public int markQueued(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 1020);
        StringBuffer sb = new StringBuffer();
        sb.append("(status=1 or status=0) and transfer_subtype=1");

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Only subtype 1 rows at status 1 go back to 0; rows already at 0 and every other status are
     * left alone.
     */
    public int resetUploads(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("status=1 and transfer_subtype=1");

        return db.update(tableName, content, sb.toString(), null);
    }

    public int resetBadStatus(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("(" + Util.buildOrClause("status", new int[]{4444, 1010}) + ") and transfer_subtype=1");

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Resets subtype 1 rows at status 1000, 1010 or 1020 to 0, which undoes markPaused, markQueued
     * and the 1010 case that resetBadStatus also covers.
     */
    public int resetFailedUploads(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("(status=1000 or status=1010 or status=1020) and transfer_subtype=1");

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Sets status 1100 for rows of one subtype that are at 0 or 1; restoreSkipped and
     * resetSkippedByType reverse this for the same subtype.
     */
    public int markSkippedByType(SQLiteDatabase db, int subType) {
        ContentValues content = new ContentValues();
        content.put("status", 1100);
        StringBuffer sb = new StringBuffer();
        sb.append("(status=1 or status=0) and transfer_subtype=" + subType);

        return db.update(tableName, content, sb.toString(), null);
    }

    public int restoreSkipped(SQLiteDatabase db, int subType) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("status=1100 and transfer_subtype=" + subType);

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Builds an IN clause; for example, types {2, 4} first becomes "transfer_subtype in (2,4," and
     * the trailing comma is removed before the closing parenthesis. With no types it returns null.
     */
    private String buildTypeFilter(int... types) {
        String t = null;
        if (types.length > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("transfer_subtype").append(" in (");
            for (int i : types) {
                sb.append(i).append(",");
            }
            // Removes the comma left after the last type.
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            t = sb.toString();
        }
        return t;
    }

    /**
     * Resets every row of the given subtypes that is not at status 10000 back to 0. With no types,
     * where is null and the clause ends in "and null", which SQLite never treats as true, so no
     * row changes and 0 is returned.
     */
    public int resetByTypes(SQLiteDatabase db, int... types) {
        ContentValues content = new ContentValues();
        String where = buildTypeFilter(types);
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();

        sb.append("status!=10000");
        sb.append(" and ");
        sb.append(where);

        // When auto backup is off in the global settings, rows with auto set keep their status;
        // only rows with auto=0 are reset.
        if (!GlobalManager.getInstance().getState().settings.isAutoBackupEnabled()) {
            sb.append(" and auto=0");
        }
        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Resets every row not at 10000, of any subtype and auto value, to status 0, including rows at
     * 1000, 1020 or 1100.
     */
    public int resetAll(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("status!=10000");

        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Same filter rules as resetByTypes, including the empty-types case, but rows at 0 or 1 move
     * to 1100.
     */
    public int markSkippedByTypes(SQLiteDatabase db, int... types) {
        ContentValues content = new ContentValues();
        content.put("status", 1100);
        String where = buildTypeFilter(types);
        StringBuffer sb = new StringBuffer();

        sb.append("(status=0 or status=1)");

        sb.append(" and " + where);
        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Moves every row at 0 or 1, of any subtype, to 1100.
     */
    public int markAllSkipped(SQLiteDatabase db) {
        ContentValues content = new ContentValues();
        content.put("status", 1100);
        StringBuffer sb = new StringBuffer();

        sb.append("(status=0 or status=1)");

        return db.update(tableName, content, sb.toString(), null);
    }

    public int resetSkippedByType(SQLiteDatabase db, int subType) {
        ContentValues content = new ContentValues();
        content.put("status", 0);
        StringBuffer sb = new StringBuffer();
        sb.append("status=1100 and transfer_subtype=" + subType);
        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * Writes only the status column; stage is left untouched despite the method name.
     */
    public int updateStatusAndStageByType(SQLiteDatabase db, int subtype, int status) {
        ContentValues content = new ContentValues();
        content.put("status", status);
        StringBuffer sb = new StringBuffer();

        sb.append("(status=1 or status=0)");

        sb.append(" and transfer_subtype=" + subtype);
        return db.update(tableName, content, sb.toString(), null);
    }

    /**
     * count(*) always yields one row, so reading column 0 without checking moveToNext is valid.
     */
    public int countTypeRows(SQLiteDatabase db, int type) {
        Cursor cursor = db.rawQuery("select count(*) from " + tableName + " where transfer_subtype=" + type, null);
        try{
        	cursor.moveToNext();
        	return cursor.getInt(0);
        } finally{
        	Util.closeCursor(cursor);
        }
    }

    /**
     * Counts status 10000 rows of one subtype by fetching their _id values and taking getCount.
     */
    public int countCompletedByType(SQLiteDatabase db, int type) {
        String sql = "select _id from " + tableName + " where transfer_subtype=" + type + " and status=10000";
        Cursor c = db.rawQuery(sql, null);

        try{
        	return c.getCount();
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Picks the status 10000 row of this subtype with the largest finished value, or returns null
     * when there is none.
     */
    public DetailedTransferBean findLatestByType(SQLiteDatabase db, int subType) {
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES,
                "transfer_subtype=" + subType + " and status=10000", null, null, null, "finished desc", "1");
        try{
        	if (!c.moveToNext()) {
        		return null;
        	}
        	return readTask(c);
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Counts rows that match both the subtype and the exact status given.
     */
    public int countByTypeAndStatus(SQLiteDatabase db, int type, int status) {
        Cursor c = db.rawQuery("select _id from " + tableName + " where transfer_subtype=" + type + " and status=" + status,
                null);
        try{
        	return c.getCount();
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Every row not at status 10000, in insertion order by _id, across all subtypes.
     */
    public Cursor queryAllOrdered(SQLiteDatabase db) {
        return db.query(tableName, UploadTable.COLUMN_NAMES, "status!=10000",
                null, null, null, "_id asc");
    }

    public void notifyChanged(long id, int status, int stage, int progress, int progress_max, SQLiteDatabase db) {
    }

    public ArrayList<DetailedTransferBean> listByTypes(SQLiteDatabase db, int limit, int... types) {
        // The limit string " 0," + limit means offset 0, at most limit rows; rows at higher status
        // values come first.
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES,
                "transfer_subtype in " + Util.intsToParenthesizedList(types) + " and status!=10000",
                null, null, null, "status desc ", " 0," + limit);
        ArrayList<DetailedTransferBean> lst = new ArrayList<DetailedTransferBean>(c.getCount());
        try{
	        while (c.moveToNext()) {
	            DetailedTransferBean item = readTask(c);
	            lst.add(item);
	        }
        } finally{
        	Util.closeCursor(c);
        }
        return lst;
    }

    public int countVisible(SQLiteDatabase db) {
        String sql = null;
        // VIP accounts with auto backup enabled count rows that have auto set too; in every other
        // case only rows with auto=0 are counted.
        if (GlobalManager.getInstance().isVip() && GlobalManager.getInstance().getState().settings.isAutoBackupEnabled()) {
            sql = "status!=4444 and status!=10000";
        } else {
            sql = "status!=4444 and status!=10000 and auto=0";
        }
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES, sql, null, null, null,
                "status desc ");
        try {
            if (c.moveToNext()) {
                // getCount is the number of matching rows; moveToNext only tells an empty result,
                // which gives 0, from a non-empty one.
                return c.getCount();
            }
        } finally {
            Util.closeCursor(c);
        }
        return 0;
    }

    public boolean hasPathPrefix(SQLiteDatabase db, String prefix) {
    	Cursor c = null;
    	try{
	        // The prefix gets a trailing % for LIKE, so any % or _ inside it also acts as a
	        // wildcard. The limit rides inside the orderBy string because the limit argument is
	        // null.
	        c = db.query(tableName, UploadTable.COLUMN_NAMES, "fpath like ? and (status!=10000)",
	        		new String[]{prefix + "%"}, null, null, "status desc limit 1", null);
	        return c.moveToNext();
    	}
        finally
        {
            Util.closeCursor(c);
        }
    }

    public synchronized HashMap<String, DetailedTransferBean> loadTaskMap(SQLiteDatabase db) {
        // Every row is read regardless of status, with higher status values first.
        Cursor c = db.query(tableName, UploadTable.COLUMN_NAMES, null, null, null, null, "status desc ", null);
        HashMap<String, DetailedTransferBean> records = new HashMap<String, DetailedTransferBean>();
        try{
        	while (c.moveToNext()) {
	            DetailedTransferBean b = readTask(c);
	            // Rows are keyed by s2Value. When two rows share a key, the row read later wins,
	            // and because of the status desc order that is the one with the lower status. All
	            // rows whose s2 is null share one null key.
	            records.put(b.s2Value, b);
	        }
        } finally{
        	Util.closeCursor(c);
        }
        return records;
    }

    /**
     * Returns null when no row has this _id; otherwise the single row for that primary key.
     */
    public DetailedTransferBean findById(long id, SQLiteDatabase db) {
    	Cursor c = null;
    	try{
	        c = db.query(tableName, UploadTable.COLUMN_NAMES, "_id=" + id, null, null, null, null);
	        if(c==null){
	        	return null;
	        }
	        if (!c.moveToNext()) {
	            return null;
	        }
	        return readTask(c);
    	}
        finally
        {
            Util.closeCursor(c);
        }
    }

    /**
     * A null selection sums over the whole table. Because the caller's SQL is used as given, it
     * must be valid for this table.
     */
    public long sumRemainingSize(SQLiteDatabase db, String selection) {
    	long result = 0;
    	Cursor c = null;
        try {
            c = db.query(tableName, UploadTable.COLUMN_NAMES, selection, null, null, null, null);
            if (c == null) {
                return result;
            }
            if(!c.moveToNext()){
            	return result;
            }
            do {
                DetailedTransferBean item = readTask(c);
                // Progress is counted in 512 KiB units. For example, fileSize 3,000,000 with
                // progress 4 leaves 3,000,000 - 2,097,152 = 902,848 bytes.
                result += item.fileSize - item.progress * 512L * 1024;
            } while (c.moveToNext());
        } finally {
        	Util.closeCursor(c);
        }
        return result;
    }

    /**
     * The most recent status 10000 row of subtype 2 or 4, ordered by finished.
     */
    public DetailedTransferBean queryLatestCompleted(SQLiteDatabase db) {
        Cursor c = null;
        try{
	        c = db.query(tableName, UploadTable.COLUMN_NAMES,
	                "status=10000 and transfer_subtype in " + Util.intsToParenthesizedList(new int[]{2, 4}), null, null, null,
	                "finished desc", "1");
	        if (!c.moveToNext()) {
	            return null;
	        }
	        return readTask(c);
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Deletes the rows of one subtype that are not at 10000; any SQL error is swallowed and
     * nothing is reported back.
     */
    public void deleteUnfinishedByType(int type, SQLiteDatabase db) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(buildTypeFilter(new int[]{type})).append(" and status!=10000");
            db.delete(tableName, sb.toString(), null);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the status 10000 rows of subtypes 2 and 4; errors are swallowed in the same way.
     */
    public void deleteCompletedUploads(SQLiteDatabase db) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(buildTypeFilter(new int[]{2, 4})).append(" and status=10000");
            db.delete(tableName, sb.toString(), null);
        } catch (Exception e) {
        }
    }

    /**
     * Counts subtype 2 and 4 rows at status 0 or 1 by fetching their _id values.
     */
    public int countPendingUploadsRaw(SQLiteDatabase db) {
        String sql = "select _id from " + tableName + " where transfer_subtype in "
                + Util.intsToParenthesizedList(new int[]{2, 4}) + " and status in " + Util.intsToParenthesizedList(new int[]{1, 0});
        Cursor c = db.rawQuery(sql, null);
        try{
        	return c.getCount();
        } finally{
        	Util.closeCursor(c);
        }
    }

    public int countCompletedUploadsRaw(SQLiteDatabase db) {
        String sql = "select _id from " + tableName + " where transfer_subtype in "
                + Util.intsToParenthesizedList(new int[]{2, 4}) + " and status=10000";
        Cursor c = db.rawQuery(sql, null);
        try{
        	return c.getCount();
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Same filter as countPendingUploadsRaw, but the cursor carries the four columns in columns
     * and must be closed by the caller.
     */
    public Cursor queryPendingProjected(SQLiteDatabase db) {
    	String sql = "transfer_subtype in " + Util.intsToParenthesizedList(new int[]{2, 4})
    			+ " and status in " + Util.intsToParenthesizedList(new int[]{1, 0});
    	return db.query(tableName, columns, sql, null, null, null, null);
    }

    /**
     * Status 10000 rows of subtypes 2 and 4, projected to columns; the caller closes the cursor.
     */
    public Cursor queryCompletedProjected(SQLiteDatabase db) {
    	String sql = "transfer_subtype in " + Util.intsToParenthesizedList(new int[]{2, 4})
    			+ " and status in " + Util.intsToParenthesizedList(new int[]{10000});
    	return db.query(tableName, columns, sql, null, null, null, null);
    }

    public TransferStatsBase countStats(SQLiteDatabase db, boolean listAll) {
    	TransferStatsBase s = new TransferStatsBase();
    	Cursor task1c = null;
    	String sql;
    	try {
    		// count(_id) over rows at status 0 or 1 of every subtype; only totalCount is filled,
    		// so totalSize keeps its default.
    		sql = "select count(_id) from " + tableName + " where (status=0 or status=1)";
            task1c = db.rawQuery(sql, null);
            while (task1c.moveToNext()) {
                s.totalCount = task1c.getInt(0);
            }
    	} finally {
    		Util.closeCursor(task1c);
    	}
    	return s;
    }

    //获取上传状态
    public TransferStatsBase sumStats(SQLiteDatabase db, boolean listAll) {
        // totalCount is always the number of rows at status 0 or 1. totalSize is summed only when
        // listAll is true and stays 0 otherwise.
        TransferStatsBase s = new TransferStatsBase();
    	Cursor task1c = null;
        long r_sum = 0;
        try {
            // A null projection returns every column, so progress, fsize and status can all be
            // found by name below.
            task1c = db.query(tableName, null, "(status=0 or status=1)", null, null, null, null);
            if (task1c != null) {
                s.totalCount = task1c.getCount();
                if (listAll) {
                    while (task1c.moveToNext()) {
                        long prog = task1c.getLong(task1c.getColumnIndex("progress"));
                        long fsize = task1c.getLong(task1c.getColumnIndex("fsize"));
                        long rem_size;
                        int status = task1c.getInt(task1c.getColumnIndex("status"));
                        // A row at status 1 counts its size minus progress times 512 KiB. For
                        // example, fsize 2,000,000 with progress 3 gives 2,000,000 - 1,572,864 =
                        // 427,136. A row at status 0 counts its whole fsize.
                        if (status == 1) {
                            rem_size = fsize - (512L * prog * 1024L);
                        } else if (status == 0) {
                            rem_size = fsize;
                        } else {
                            rem_size = 0;
                        }
                        r_sum += rem_size;
                    }
                }
            }
        } finally {
            Util.closeCursor(task1c);
        }
        s.totalSize = r_sum;
        return s;
    }

    /**
     * 是否存在未上传完成的文件
     */
    private boolean hasUnfinishedFile(String file, SQLiteDatabase db) {
        // Matches subtype 2 or 4 rows at status 0, 1 or 30000 whose local_file is exactly the
        // given path.
        String sql = "select _id from "
                + tableName + " where transfer_subtype in " + Util.intsToParenthesizedList(new int[]{2, 4})
                + " and status in "
                + Util.intsToParenthesizedList(new int[]{1, 0, 30000})
                + " and local_file = ?";

        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(file)});
        try{
        	boolean x = c.getCount() != 0;
        	// A null or empty path always gives true. Otherwise the answer is whether any row
        	// matched; for a null path the query has already run with the string "null" by this
        	// point.
        	return !TextUtils.isEmpty(file) ? x : true;
        } finally{
        	Util.closeCursor(c);
        }
    }

    /**
     * Sets status 10000 on every row with this local_file, whatever its subtype or current status.
     */
    public void markCompletedByPath(String localPath, SQLiteDatabase db) {
        ContentValues c = new ContentValues();
        c.put("status", 10000);
        db.update(tableName, c, "local_file = ?", new String[]{String.valueOf(localPath)});
    }
}
