/*
 * A cancelable job that queues a batch of nodes for download: it expands directories into jobs,
 * adds those jobs to the owner's queue, and then posts update events and closes the batch.
 * Cancellation is checked between stages, so a cancel stops the work before the next stage starts
 * but not in the middle of one.
 */
package com.qihoo.yunpan.core.manager;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.task.CancelableTask;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * <p>Title: DownloadQueueTask.java</p>
 * <p>
 * <p>Description:扩展目录，添加下载任务，调用dm统一api，处理下载队列</p>
 *
 */
class DownloadQueueTask extends CancelableTask {

    final DownloadManager owner;
    private ArrayList<Node> files;
    private String path;
    private boolean overwrite;
    int type;

    DownloadQueueTask(DownloadManager owner, ArrayList<Node> files,
                      boolean overwrite, String path, int type) {
        this.owner = owner;
        this.files = files;
        this.overwrite = overwrite;
        this.type = type;
        this.path = path;
    }

    public Void runTask() {
        if (!isCancelled()) {
            Logger.logToFile("downloaderf", "添加 " + files.size() + " 个文件到下载队列。");
            SQLiteDatabase db = owner.appState.primaryStore.writableDatabase();

            // Passed to both expandJobDirs and addDownloadJobs, so the second stage sees whatever
            // the first one recorded.
            HashSet<String> existingLocalNames = new HashSet<>(files.size());
            owner.expandJobDirs(files, existingLocalNames, db, this);

            if (!isCancelled()) {
                boolean canStartForeground = owner.addDownloadJobs(files,
                        existingLocalNames, overwrite, db, this, path, type);

                if (!isCancelled()) {
                    owner.post(
                            131072012,
                            canStartForeground, type);
                    owner.post(131072001);
                    owner.finishBatch();
                }
            }
        }
        return null;
    }

    /**
     * Calls runTask again, so each getResult repeats the whole batch; it always returns null.
     */
    @Override
    public Object getResult() {
        return runTask();
    }
}
