/*
 * Reads, inserts, updates and deletes the per-job block rows of one SQLite table, whose name is
 * fixed when the object is built, so one instance serves one block table. Rows belong to a job
 * through the jobid column. insertBlocks writes each new row id back into its BlockInfo, and
 * updateStatus later uses such an id to change that single row.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class BlockDao {
    private final String tableName;

    public BlockDao(String tableName) {
        super();
        this.tableName = tableName;
    }

    public ArrayList<BlockInfo> queryByJobId(long jobId, SQLiteDatabase db) {

        // The jobid filter is built by putting the numeric id into the SQL text, so no bind
        // arguments are needed. Rows come back in ascending _id order.
        Cursor cursor = db.query(tableName,
                        UploadBlockTable.COLUMN_NAMES,
                        "jobid=" + Long.toString(jobId),
                        null,
                        null,
                        null,
                        "_id asc"
        );
        // The list is sized from the cursor's row count before any row is read, so it grows no
        // further while it is filled.
        ArrayList<BlockInfo> list = new ArrayList<BlockInfo>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            Util.closeCursor(cursor);
        }
        return list;

    }

    /**
     * Each field is optional: a status or isFound of -1, or a null tid or qid, leaves that column
     * unchanged. Status 2 also stamps finished_time with the current epoch milliseconds. Returns
     * the number of rows changed, which is 0 for an unknown id.
     */
    public int updateStatus(long blockId, int status, int isFound, String tid, String qid, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        if (status != -1) {
            cv.put("status", status);
            // status 2: block finished
            if (status == 2) {
                cv.put("finished_time", System.currentTimeMillis());
            }
        }
        if (isFound != -1) {
            cv.put("found", isFound);
        }
        if (tid != null) {
            cv.put("tid", tid);
        }
        if (qid != null) {
            cv.put("qid", qid);
        }
        return db.update(tableName, cv, "_id=" + blockId, null);
    }

    /**
     * One ContentValues object is reused and cleared for each block. Every block is stored with
     * status 0, and its id and jobId are written back. The count includes only inserts that did
     * not return -1, and any exception is printed and that block skipped. For example, with three
     * blocks where the second insert fails, the result is 2.
     */
    public int insertBlocks(ArrayList<BlockInfo> blockInfo, long jobId, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        Long jobIdVal = new Long(jobId);
        int successedCnt = 0;
        for (BlockInfo blk : blockInfo) {
            cv.clear();

            // The array holds column names and values in alternating order.
            Util.putValues(cv, new Object[] {
                            "jobid", jobIdVal,
                            "bidx", blk.blockIndex,
                            "boffset", blk.blockOffset,
                            "bsize", blk.blockSize,
                            "bhash", blk.blockHash,
                            "status", 0
            });
            try {
                blk.id = db.insert(tableName, null, cv);
                blk.jobId = jobId;
                successedCnt += blk.id == -1 ? 0 : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return successedCnt;
    }

    public final BlockInfo fromCursor(Cursor cursor) {
        return JobBlockDao.parseBlock(cursor, true);
    }

    /**
     * Returns the number of block rows removed for the job, which is 0 when it has none.
     */
    public int deleteByJobId(long jobId, SQLiteDatabase db) {
        return db.delete(tableName, "jobid=" + Long.toString(jobId), null);
    }
}
