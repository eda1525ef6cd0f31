/*
 * Keeps the in-memory state of a transfer queue: the job list, a worker set, a map from path to
 * count, and the size totals and speeds inherited from TransferStatsBase. loadTotals replaces
 * totalSize and transferredSize, while loadTotalsByType adds to them, so reloadTotals must call
 * loadTotals first.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.base.TransferStatsBase;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * <p>Title: TransferStatistics.java</p>
 * <p>
 * <p>Description: 统计</p>
 *
 */
public class TransferStatistics extends TransferStatsBase {

    /**
     * Keyed by path; setCount with -1 removes a key, and DatabaseCleanupTask clears the whole map.
     */
    public HashMap<String, Integer> nameIndex = new HashMap<String, Integer>();
    protected ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>(10);
    protected HashSet<Object> workers = new HashSet<Object>();

    /**
     * Returns the first job with this id, or null when none matches or when iteration throws,
     * since every exception is swallowed.
     */
    public DownloadJob findTask(long jobId) {
        DownloadJob result = null;
        try {
            for (Iterator iterator = this.jobs.iterator(); iterator.hasNext(); ) {
                DownloadJob job = (DownloadJob) iterator.next();
                if (jobId == job.id) {
                    result = job;
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    public void setCount(String path, int count) {
        if (count == -1) {
            this.nameIndex.remove(path);
        } else {
            this.nameIndex.put(path, Integer.valueOf(count));
        }
    }

    /**
     * Overwrites every value but adds or removes no key, so calling put during the key iteration
     * does not break the iterator.
     */
    public void setAllCounts(int count) {
        Iterator iterator = this.nameIndex.keySet().iterator();
        while (iterator.hasNext()) {
            String path = (String) iterator.next();
            this.nameIndex.put(path, Integer.valueOf(count));
        }
    }

    /**
     * sample refreshes speeds: index 0 is the receive speed, and index 1 the send speed.
     */
    @Override
    public void updateSpeed() {
        this.speedMonitor.sample();
        int[] speeds = this.speedMonitor.speeds;
        this.rxSpeed = speeds[0];
        this.txSpeed = speeds[1];
    }

    /**
     * Replaces the totals. The second column nameIndex 512 KiB units, so 3 units give 1,572,864
     * bytes. Assumes the cursor has a row.
     */
    public void loadTotals(SQLiteDatabase db, TransferDao dao) {
        Cursor cursor = dao.queryPending(db);

        try {
            cursor.moveToNext();
            this.totalSize = cursor.getLong(0);
            this.transferredSize = (cursor.getLong(1) * 524288L);
        } finally {
            Util.closeCursor(cursor);
        }
    }

    /**
     * Grows totalSize only; transferredSize is unchanged.
     */
    public void addBytes(long bytes) {
        this.totalSize += bytes;
    }

    /**
     * The first argument is ignored; isAdd chooses whether both deltas are added or subtracted,
     * e.g. adding 100 and 40 to 1000 and 500 gives 1100 and 540.
     */
    public void adjustTotals(long unused, long amountDelta, long bytesDelta,
                             boolean isAdd) {
        if (isAdd) {
            this.totalSize += amountDelta;
            this.transferredSize += bytesDelta;
        } else {
            this.totalSize -= amountDelta;
            this.transferredSize -= bytesDelta;
        }
    }

    /** Totals of the pending, failed (4444) and paused (1000) jobs. */
    public void reloadTotals(SQLiteDatabase db, TransferDao dao) {
        loadTotals(db, dao);
        loadCountOne(db, dao);
        loadCountTwo(db, dao);
    }

    public void loadCountOne(SQLiteDatabase db, TransferDao dao) {
        loadTotalsByType(4444, db, dao);
    }

    public void loadCountTwo(SQLiteDatabase db, TransferDao dao) {
        loadTotalsByType(1000, db, dao);
    }

    /**
     * Adds rather than replaces and scales column 1 by 524288, so calling it twice counts the same
     * rows twice; like loadTotals, it reads the first row without checking moveToNext.
     */
    private final void loadTotalsByType(int type, SQLiteDatabase db, TransferDao dao) {
        Cursor cursor = dao.queryByStatus(type, db);
        try {
            cursor.moveToNext();
            this.totalSize += cursor.getLong(0);
            this.transferredSize += cursor.getLong(1) * 524288L;
        } finally {
            Util.closeCursor(cursor);
        }
    }

    @Override
    public void reset() {
        // Resets the inherited state, then the old monitor, and then swaps in a fresh monitor so
        // later updateSpeed samples start clean.
        super.reset();
        this.speedMonitor.reset();
        this.speedMonitor = new SpeedMonitor();
    }

    @Override
    public long getJobsSize() {
        // Sums fileSize over the jobs in memory; an empty list gives 0.
        long size = 0L;
        for (DownloadJob job : this.jobs) {
            size += job.fileSize;
        }
        return size;
    }


    protected boolean containsJob(long jobId) {
        // A linear scan by id like findTask, but without catching exceptions.
        boolean found = false;
        for (DownloadJob job : this.jobs) {
            if (jobId == job.id) {
                found = true;
                break;
            }
        }
        return found;
    }
}
