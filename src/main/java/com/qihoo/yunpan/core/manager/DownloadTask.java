/*
 * A Runnable wrapper that builds a DownloadQueueTask from its fields and runs it on the current
 * thread, bracketing the run with the owner's start and finish callbacks.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

/**
 * <p>Title: DownloadTask.java</p>
 * <p>
 * <p>Description: 负责下载队列任务</p>
 *
 */
class DownloadTask implements Runnable {

    final DownloadManager owner;
    final ArrayList files;
    final String path;
    final boolean overwrite;
    final int type;

    DownloadTask(DownloadManager owner2, ArrayList files2, boolean overwrite2,
                 String path2, int type1) {
        this.owner = owner2;
        this.files = files2;
        this.overwrite = overwrite2;
        this.path = path2;
        this.type = type1;
    }

    @Override
    public void run() {

        DownloadQueueTask task = null;
        try {
            task = new DownloadQueueTask(
                    this.owner, this.files, this.overwrite, this.path, this.type);
            // Registered so that suspendJobs/resetJobs can cancel it while it runs.
            owner.onTaskStarted(task);
            task.runTask();
        } finally {
            // The finally block reports the task finished even if runTask throws; task stays null
            // only when the constructor fails.
            if (task != null) {
                owner.onTaskFinished(task);
            }
        }
    }
}
