/*
 * Clears every active download: gathers the local paths from the active rows, deletes those files
 * and the rows, empties the in-memory job list, worker set and name index, and posts two update
 * events.
 */
package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

/**
 * <p>Title: DatabaseCleanupTask.java</p>
 * <p>
 * <p>Description: 删除数据库清理任务</p>
 *
 */
class DatabaseCleanupTask implements Runnable {

    final DownloadManager owner;
    final SQLiteDatabase database;

    DatabaseCleanupTask(DownloadManager owner2, SQLiteDatabase database) {
        this.owner = owner2;
        this.database = database;
    }

    @Override
    public void run() {
        ArrayList<String> filesToDelete = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Column 14 holds the local path to delete and column 0 the nameIndex key; the cursor
            // is closed before any file is touched.
            cursor = owner.jobDao.queryActiveColumns(database);
            while (cursor.moveToNext()) {
                filesToDelete.add(cursor.getString(14));
                owner.queue.nameIndex.remove(cursor.getString(0));
            }
        } finally {
            Util.closeCursor(cursor);
        }

        owner.deleteLocalFiles(filesToDelete);
        owner.jobDao.clearActive(database);

        this.owner.queue.jobs.clear();
        this.owner.queue.workers.clear();
        this.owner.queue.reset();
        this.owner.queue.nameIndex.clear();

        owner.post(399769604);
        owner.post(131072001);
    }
}
