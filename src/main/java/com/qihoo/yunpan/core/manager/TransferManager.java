/*
 * Runs transfer-table queries on its own named worker, driven by message codes. Each public
 * request method sends a code, handleMessage dispatches it to a private query, and that query
 * reads owner.primaryStore and reports its result through post with an event code. The
 * cursor-counting methods close their cursors before posting, while loadJobs and loadCursor hand
 * cursors on open with their counts. deleteJobs is the only method here that opens the writable
 * database: inside a transaction it sorts rows into two id lists and schedules their removal on
 * the global task runner. Every handler reads owner, which release clears.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Pair;

import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.database.TransferDao2;
import com.qihoo.yunpan.core.database.TransferQuery;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.phone.activity.widget.SingleRowCursor;

import java.util.ArrayList;
import java.util.Date;

public class TransferManager extends NamedWorkerThread
{
    /**
     * Message codes 1000 to 1011. The request methods and handleMessage use the same numbers as
     * literals, so changing a value here alone does not change what is sent or matched.
     */
    private static final int MSG_LOAD_JOBS = 1000;
    private static final int MSG_COUNT_PENDING = 1001;
    private static final int MSG_CHECK_JOB = 1002;
    private static final int MSG_COUNT_BY_TYPE = 1003;
    private static final int MSG_COUNT_FAILED = 1004;
    private static final int MSG_COUNT_COMPLETED = 1005;
    private static final int MSG_DELETE_JOBS = 1006;
    private static final int MSG_LOAD_CURSOR = 1007;
    private static final int MSG_COUNT_SIZES = 1008;
    private static final int MSG_QUERY_TOTAL = 1009;
    private static final int MSG_SYNC_STATE = 1010;
    private static final int MSG_QUERY_SIZE = 1011;
    /**
     * Application state that supplies the database store and the settings. It is set in the
     * constructor and cleared by release.
     */
    private AppState owner;

    public TransferManager(AppState application)
    {
        // The thread name is transfer-manager- followed by the current time formatted with
        // Util.DATE_TIME_FORMAT.
        super((new StringBuilder("transfer-manager-")).append(com.qihoo.yunpan.core.util.Util.DATE_TIME_FORMAT.format(new Date())).toString());
        owner = application;
        // owner is assigned before start() is called, so any message handled afterwards finds it
        // set.
        start();
    }

    public void requestLoadJobs()
    {
        sendMessage(1000, new Object[0]);
    }

    public void requestCount()
    {
        sendMessage(1001, new Object[0]);
    }

    /**
     * handleMessage reads i back from arg1 and passes it to querySize, which echoes it in its
     * post.
     */
    public void requestQuerySize(int i)
    {
        sendMessageWithDelay(1011, i);
    }

    public void requestCheckJob()
    {
        sendMessage(1002, new Object[0]);
    }

    /**
     * i and j come back as arg1 and arg2. They are only echoed in the posted result and take no
     * part in the query.
     */
    public void requestCountByType(int i, int j)
    {
        sendMessageWithTarget(1003, i, j);
    }

    public void requestCountFailed()
    {
        sendMessage(1004, new Object[0]);
    }

    public void requestCountCompleted()
    {
        sendMessage(1005, new Object[0]);
    }

    public void requestDeleteJobs()
    {
        sendMessage(1006, new Object[0]);
    }

    public void requestLoadCursor()
    {
        sendMessage(1007, new Object[0]);
    }

    public void requestCountSizes()
    {
        sendMessage(1008, new Object[0]);
    }

    public void requestQueryTotal()
    {
        sendMessage(1009, new Object[0]);
    }

    public void requestSyncState()
    {
        sendMessage(1010, new Object[0]);
    }

    @Override
    public boolean handleMessage(Message message)
    {
        boolean flag = true;
        switch (message.what)
        {
        case 1000:
            loadJobs();
            return flag;

        case 1001:
            countPending();
            return flag;

        case 1002:
            checkJob();
            return flag;

        case 1003:
            countByType(message.arg1, message.arg2);
            break;

        case 1004:
            countFailed();
            break;

        case 1005:
            countCompleted();
            break;

        case 1006:
            deleteJobs();
            break;

        case 1007:
            loadCursor();
            break;

        case 1008:
            countSizes();
            break;

        case 1009:
            queryTotalSize();
            break;

        case 1011:
            querySize(message.arg1);
            return flag;

        default:
            break;
        }
        return false;
    }

    /**
     * Posts true when queryNotFinished returns no rows and false otherwise: a count of 0 gives
     * true, a count of 4 gives false. The time taken is logged under the checkJob timer key.
     */
    private void checkJob()
    {
        Logger.startTimer("checkJob");
        Cursor cursor = TransferQuery.queryNotFinished(owner.primaryStore.readableDatabase());
        boolean flag = false;
        try
        {
            // getCount runs inside try so the cursor is closed even if counting throws. The post
            // is then skipped, because the exception propagates.
            int i = cursor.getCount();
            boolean flag1 = false;
            if (i <= 0)
                flag1 = true;
            flag = flag1;
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        Logger.log("checkJob", (new StringBuilder("\n## checkJob, time taken: ")).append(Logger.stopTimer("checkJob")).toString());
        post(0x9600017, new Object[] {
            Boolean.valueOf(flag)
        });
    }

    /**
     * Builds three cursors for the job list and posts them open in a Triple, followed by one count
     * for each.
     */
    private void loadJobs()
    {
        SQLiteDatabase sqlitedatabase = owner.primaryStore.readableDatabase();
        Cursor acursor[] = new Cursor[2];
        Cursor acursor1[] = new Cursor[2];
        acursor[0] = TransferQuery.queryStatus1(sqlitedatabase);
        // The first merged cursor chains the queryStatus1 rows before the queryStatusList4 rows,
        // so with 3 and 2 rows its posted count is 5.
        acursor[1] = TransferQuery.queryStatusList4(sqlitedatabase);
        // This method does not close mergecursor, cursor2 or cursor1. They are handed on open
        // inside Triple, together with their counts.
        MergeCursor mergecursor = new MergeCursor(acursor);
        Cursor cursor = TransferQuery.queryStatus4444(sqlitedatabase);
        Cursor cursor2;
        // When queryStatus4444 has rows, a SingleRowCursor is placed ahead of them. The count
        // posted for this group comes from the raw cursor, so it leaves out that leading cursor.
        if (cursor.getCount() > 0)
        {
            ((Object[]) acursor1)[0] = new SingleRowCursor();
            acursor1[1] = cursor;
            cursor2 = new MergeCursor(acursor1);
        } else
        {
            acursor1[0] = cursor;
            cursor2 = new MergeCursor(acursor1);
        }
        // Finished rows are filtered by the last_del_jobid and last_del_jobid_up settings values.
        Cursor cursor1 = TransferQuery.queryFinished(owner.settings.getInt("last_del_jobid"), owner.settings.getInt("last_del_jobid_up"), sqlitedatabase);
        post(0x9600001, new Triple(mergecursor, cursor2, cursor1),
            Integer.valueOf(mergecursor.getCount()), Integer.valueOf(cursor.getCount()), Integer.valueOf(cursor1.getCount()));
    }

    /**
     * Counts rows for type 2, then type 1, with the same i, and posts Pair(type 2 count, type 1
     * count) with i alongside.
     */
    private void querySize(int i)
    {
        SQLiteDatabase sqlitedatabase = owner.primaryStore.readableDatabase();
        Long long1 = TransferQuery.countByTypeNotFinished(sqlitedatabase, 2, i);
        Long long2 = TransferQuery.countByTypeNotFinished(sqlitedatabase, 1, i);
        post(0x9600020, new Pair(long1, long2), Integer.valueOf(i));
    }

    /**
     * Posts the number of queryStatus1 rows. The cursor is closed before posting.
     */
    private void countPending()
    {
        Cursor cursor = TransferQuery.queryStatus1(owner.primaryStore.readableDatabase());
        int i = 0;
        try
        {
            i = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x9600016, new Object[] {
            Integer.valueOf(i)
        });
    }

    /**
     * Counts the queryStatus1000 rows, then posts that count followed by i and j as given.
     */
    private void countByType(int i, int j)
    {
        Cursor cursor = TransferQuery.queryStatus1000(owner.primaryStore.readableDatabase());
        int k = 0;
        try
        {
            k = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x9600018, new Object[] {
            Integer.valueOf(k), Integer.valueOf(i), Integer.valueOf(j)
        });
    }

    /**
     * Posts the queryStatusList3 row count, closing the cursor first.
     */
    private void countFailed()
    {
        Cursor cursor = TransferQuery.queryStatusList3(owner.primaryStore.readableDatabase());
        int i = 0;
        try
        {
            i = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x9600019, new Object[] {
            Integer.valueOf(i)
        });
    }

    /**
     * Posts the queryStatusList2 row count, closing the cursor first.
     */
    private void countCompleted()
    {
        Cursor cursor = TransferQuery.queryStatusList2(owner.primaryStore.readableDatabase());
        int i = 0;
        try
        {
            i = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x960001C, new Object[] {
            Integer.valueOf(i)
        });
    }

    /**
     * Calls countFinishedByType with false, then true. The log names the first result downCount
     * and the second upCount, and both are posted in that order.
     */
    private void countSizes()
    {
        SQLiteDatabase sqlitedatabase = owner.primaryStore.readableDatabase();
        Long long1 = TransferQuery.countFinishedByType(sqlitedatabase, false);
        Long long2 = TransferQuery.countFinishedByType(sqlitedatabase, true);
        Logger.debug("test", (new StringBuilder("downCount = ")).append(long1).append(" upCount = ").append(long2).toString());
        post(0x960001F, long1, long2);
    }

    /**
     * This method and the next two return their value directly on the calling thread instead of
     * posting it.
     */
    public Long queryTotalSize()
    {
        return TransferQuery.countStatus1020(owner.primaryStore.readableDatabase());
    }

    public Long queryDownSize()
    {
        return TransferQuery.countStatus1000(owner.primaryStore.readableDatabase());
    }

    public Long queryUpSize()
    {
        return TransferQuery.countStatus1010(owner.primaryStore.readableDatabase());
    }

    /**
     * The cursor is posted open with its row count, and nothing here closes it.
     */
    private void loadCursor()
    {
        Cursor cursor = TransferQuery.queryStatus4444(owner.primaryStore.readableDatabase());
        post(0x960001E, cursor, Integer.valueOf(cursor.getCount()));
    }

    /**
     * In one transaction, sorts each queryStatus4444 row's _id by transfer_type, removes each
     * row's nid from the download disk queue's nameIndex, schedules the id lists for deletion and
     * runs two DAO cleanups.
     */
    private void deleteJobs()
    {
        SQLiteDatabase sqlitedatabase = owner.primaryStore.writableDatabase();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        Cursor cursor = TransferQuery.queryStatus4444(owner.primaryStore.writableDatabase());
        GlobalManager globalmanager = GlobalManager.getInstance();
        try
        {
            // The transaction begins in the loop initializer, so it starts after the cursor query
            // and before the first row is read.
            for (sqlitedatabase.beginTransaction(); cursor.moveToNext();)
            {
                long l = cursor.getLong(cursor.getColumnIndex("_id"));
                long l1 = cursor.getLong(cursor.getColumnIndex("nid"));
                // transfer_type 2 goes to the first list and any other value to the second. For
                // example, types 2, 1, 2 give two ids and one id.
                if (cursor.getInt(cursor.getColumnIndex("transfer_type")) == 2)
                    arraylist.add(Long.valueOf(l));
                else
                    arraylist1.add(Long.valueOf(l));
                // Every row's nid is removed from nameIndex as a string key, whatever its type.
                globalmanager.getDownloadDisk().queue.nameIndex.remove(String.valueOf(l1));
            }

            scheduleDelete(arraylist, arraylist1);
            (new TransferDao("download_disk")).deleteErrorTasks(owner.primaryStore.writableDatabase());
            (new TransferDao2("upload_disk")).deleteBadStatus(owner.primaryStore.writableDatabase());
            // The transaction is marked successful only after both DAO calls return. If anything
            // throws, endTransaction in finally ends it unmarked, so the database work is rolled
            // back. The nameIndex removals and the scheduled runnable are not undone.
            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            if (sqlitedatabase != null)
                sqlitedatabase.endTransaction();
            Util.closeCursor(cursor);
        }
        // Reached only when the transaction block completed without throwing.
        post(0x7D00001, new Object[0]);
    }

    /**
     * Hands both id lists to a DeleteJobsRunnable posted on the GlobalManager task runner, so the
     * removal itself runs there rather than in this call.
     */
    private void scheduleDelete(ArrayList arraylist, ArrayList arraylist1)
    {
        DeleteJobsRunnable deletejobsrunnable = new DeleteJobsRunnable(this, arraylist, arraylist1);
        GlobalManager.getInstance().getTaskRunner().post(deletejobsrunnable);
    }

    /**
     * Posts the queryStatusList4 row count. A null or empty cursor leaves it at 0, and
     * Util.closeCursor is called in finally either way.
     */
    private void countDownloadJobs()
    {
        Cursor cursor = null;
        int i = 0;
        try
        {
            cursor = TransferQuery.queryStatusList4(owner.primaryStore.readableDatabase());
            if (cursor != null && cursor.getCount() > 0)
                i = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x9600014, new Object[] {
            Integer.valueOf(i)
        });
    }

    /**
     * Same pattern over the queryStatus1 rows, posting under its own event code.
     */
    private void countUploadJobs()
    {
        Cursor cursor = null;
        int i = 0;
        try
        {
            cursor = TransferQuery.queryStatus1(owner.primaryStore.readableDatabase());
            if (cursor != null && cursor.getCount() > 0)
                i = cursor.getCount();
        }
        finally
        {
            Util.closeCursor(cursor);
        }
        post(0x9600015, new Object[] {
            Integer.valueOf(i)
        });
    }

    @Override
    public void release()
    {
        // owner is cleared after the base release. Any request handled later would dereference a
        // null owner, since every handler reads it.
        super.release();
        owner = null;
    }

    @Override
    public void shutdown()
    {
        // The base shutdown runs first, then quit() is called.
        super.shutdown();
        quit();
    }
}
