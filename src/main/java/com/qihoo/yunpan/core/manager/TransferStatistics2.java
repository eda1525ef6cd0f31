/*
 * Holds the upload queue's job list and byte totals. reloadTotals rebuilds the totals from the
 * database by overwriting them with one row, then adding rows for statuses 4444 and 1000. addSize
 * and updateTotals adjust the totals in place. The second column of each row is multiplied by
 * 0x80000 before it counts toward transferredSize.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.database.TransferDao2;
import com.qihoo.yunpan.core.manager.base.TransferStatsBase;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class TransferStatistics2 extends TransferStatsBase {

    public TransferStatistics2() {
       jobList = new ArrayList<DetailedTransferBean>(10);
       jobSet = new HashSet<Object>();
    }

    /**
     * Scans linearly by id and returns null when nothing matches. Any exception during the scan,
     * such as a ConcurrentModificationException, also yields null.
     */
    public DetailedTransferBean findJobById(long l) {
        try
        {
            Iterator<DetailedTransferBean> iterator = jobList.iterator();
            DetailedTransferBean job;
            do
            {
                if(!iterator.hasNext())
                    return null;
                job = iterator.next();
            } while(job.id != l);
            return job;
        }
        catch(Exception exception) { }
        return null;
    }

    @Override
    public void updateSpeed() {
        speedMonitor.sample();
        // speeds[0] becomes rxSpeed and speeds[1] becomes txSpeed.
        int speeds[] = speedMonitor.speeds;
        rxSpeed = speeds[0];
        txSpeed = speeds[1];
    }

    /**
     * Overwrites rather than adds, so it must run first in reloadTotals. Only the first row is
     * read. For example, a row of (1000, 3) sets totalSize to 1000 and transferredSize to 3 ×
     * 524288 = 1572864.
     */
    public void loadFinishedTotals(SQLiteDatabase sqlitedatabase, TransferDao2 dao) {
        Cursor cursor = dao.queryFinished(sqlitedatabase);
        try
        {
            cursor.moveToNext();
            totalSize = cursor.getLong(0);
            transferredSize = cursor.getLong(1) * 0x80000L;
        }
        finally
        {
            Util.closeCursor(cursor);
        }
    }

    public void addSize(long size) {
        totalSize = totalSize + size;
    }

    /**
     * The second argument adjusts totalSize and the third adjusts transferredSize. A call with add
     * true followed by one with add false and the same values restores the totals.
     */
    public void updateTotals(long id, long count, long size, boolean add) {
        if(add)
        {
            totalSize = totalSize + count;
            transferredSize = transferredSize + size;
        } else
        {
            totalSize = totalSize - count;
            transferredSize = transferredSize - size;
        }
    }

    /** Totals of the finished, failed (4444) and paused (1000) jobs. */
    public void reloadTotals(SQLiteDatabase sqlitedatabase, TransferDao2 dao) {
        loadFinishedTotals(sqlitedatabase, dao);
        addPausedTotals(sqlitedatabase, dao);
        addWaitingTotals(sqlitedatabase, dao);
    }

    public void addPausedTotals(SQLiteDatabase sqlitedatabase, TransferDao2 dao) {
        addTotalsForStatus(4444, sqlitedatabase, dao);
    }

    public void addWaitingTotals(SQLiteDatabase sqlitedatabase, TransferDao2 dao) {
        addTotalsForStatus(1000, sqlitedatabase, dao);
    }

    /**
     * Adds to the existing totals, unlike loadFinishedTotals. The cursor is closed even if reading
     * throws.
     */
    private final void addTotalsForStatus(int status, SQLiteDatabase sqlitedatabase, TransferDao2 dao) {
        Cursor cursor = dao.queryByStatus(status, sqlitedatabase);
        try
        {
            cursor.moveToNext();
            totalSize = totalSize + cursor.getLong(0);
            transferredSize = transferredSize + cursor.getLong(1) * 0x80000L;
        }
        finally
        {
            Util.closeCursor(cursor);
        }
    }

    @Override
    public void reset() {
        super.reset();
        speedMonitor.reset();
     }

    /**
     * Sums fileSize over jobList. An empty list gives 0.
     */
    @Override
    public long getJobsSize() {
        long l1 = 0L;
        DetailedTransferBean job;
        for(Iterator<DetailedTransferBean> iterator = jobList.iterator(); iterator.hasNext(); l1 = job.fileSize + l1)
            job = iterator.next();

        return l1;
    }

    /**
     * Scans linearly for a matching id, like findJobById, but without catching exceptions.
     */
    public boolean containsJob(long l1) {
        boolean flag;
        for(Iterator<DetailedTransferBean> iterator = jobList.iterator(); iterator.hasNext();)
        {
            DetailedTransferBean job = iterator.next();
            if(l1 != job.id)
                continue;
            flag = true;
            return flag;
        }

        flag = false;
        return flag;
    }

    public ArrayList<DetailedTransferBean> jobList;
    public HashSet<Object> jobSet;
}
