/*
 * Queues cloud nodes for download and runs each job as a chain of numbered handler messages: the
 * public methods post messages, and handleMessage dispatches them on the manager's thread. Each
 * mainLoop pass pulls runnable rows from the job table into the in-memory queue.jobs and starts
 * workerPool steps up to a worker limit. A job in stage 0 gets a DownloadStep, and message 2000
 * hands it to prepareJob, which stores its blocks and moves it to stage 1010. Each block then gets
 * a BlockDownloadStep, completions arrive through onBlockDownloaded, and the last one triggers
 * finishJob, while messages 2100 and 2101 route failures to handleJobFailure. The
 * TransferStatistics queue and the two DAOs are shared by all these paths, so status changes are
 * written to both memory and table.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.database.JobBlockDao;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.database.TransferQuery;
import com.qihoo.yunpan.core.manager.task.Task;
import com.qihoo.yunpan.core.manager.transfer.step.BlockDownloadStep;
import com.qihoo.yunpan.core.manager.transfer.step.DownloadStep;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CodedException;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DownloadManager extends BaseWorker implements TransferCodes, NetworkChangeListener {

    private static final String TAG = "downloader";

    public boolean enabled = true;

    private boolean paused = false;
    private boolean restoring = false;
    /**
     * Set from job.jobCount each time loadJobs claims a waiting job, and sent along with the event
     * loadJobs posts when the table becomes empty.
     */
    private int pendingCount = 0;

    /**
     * Executed on the offline store by postRefresh rather than on this manager's thread.
     */
    private final Runnable refreshTask = new ResetTask(this);

    /**
     * DAO for job rows; the cancel, failure and finish paths write through it in the same
     * transactions as blockDao.
     */
    TransferDao jobDao;

    /**
     * DAO for per-job block rows: prepareJob inserts them, and they are deleted when a job
     * finishes, is cancelled, is empty or fails in stage 0.
     */
    private JobBlockDao blockDao;
    /**
     * In-memory side of the queue: jobs holds loaded DownloadJob objects, workers holds each job
     * or BlockInfo that has a step running, and its counters and totals feed the posted events.
     */
    public TransferStatistics queue = new TransferStatistics();

    protected DownloadManager(String jobFileName, String blockFileName, AppState dirs) {
        super(TAG, dirs);

        this.jobDao = new TransferDao(jobFileName);
        this.blockDao = new JobBlockDao(blockFileName);

        // start() is called only after both DAOs have been assigned.
        start();
    }

    /**
     * Whether a restore (BackupRestoreActivity) is downloading through this queue.
     */
    public void setRestoring(boolean restoring) {
        // Only stored and returned by this class.
        this.restoring = restoring;
    }

    public boolean isRestoring() {
        return this.restoring;
    }

    public void setPaused(boolean flag) {
        this.paused = flag;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void requestRefresh() {
        // Handled as message 9, which posts a cursor over finished tasks.
        sendMessage(9, new Object[0]);
    }

    public void copyFilesTo(String targetFtpFolder, ArrayList<String> files, MessageThread thread) {
        // Handled as message 34 on the manager's thread; the MessageThread lets the caller stop
        // the copy between 1 KiB chunks.
        sendMessage(34, new Object[]{targetFtpFolder, files, thread});
    }

    void deleteLocalFiles(ArrayList<String> files) {
        // Handled as message 31, which deletes each path and then clears the passed list, so the
        // caller must not reuse it.
        sendMessage(31, new Object[]{files});
    }

    /**
     * Job type 4: addDownloadJobs builds the .tmp path from fileName plus node.name and does not
     * put appState.userDir in front of it.
     */
    public void addJob(Node node, String fileName) {
        ArrayList<Node> nodes = new ArrayList<Node>(1);
        nodes.add(node);
        addJobs(nodes, fileName, 4);
    }

    /**
     * Job type 1: addDownloadJobs builds the .tmp path from node.path under appState.userDir.
     */
    public void addJobDirect(Node node, String fileName) {
        ArrayList<Node> nodes = new ArrayList<Node>(1);
        nodes.add(node);
        addJobs(nodes, fileName, 1);
    }

    public void addJobs(ArrayList<Node> nodes, String parentName, int jobType) {
        // Message 1; handleMessage turns a null parentName into the empty string before starting
        // the DownloadTask.
        sendMessage(1, new Object[]{nodes, parentName, jobType});
    }

    public void removeJobs(ArrayList<Node> nodes) {
        // With only the node list, handleMessage uses a null parent name and job type 1 when it
        // re-adds the nodes.
        sendMessage(22, new Object[] { nodes });
    }

    /**
     * 删除任务组
     *
     * */
    public void removeJobsIn(ArrayList<Node> nodes, String parentName, int jobType) {
        // Same message 22 as removeJobs, but the parent name and job type are passed on to the
        // re-add step.
        sendMessage(22, new Object[] { nodes, parentName, jobType });
    }


    @Override
    public void startAll() {
        sendMessage(24, new Object[0]);
    }

    @Override
    public void stopAll() {
        sendMessage(35, new Object[0]);
    }

    public void clearJobsAsync(boolean isFinished, MessageThread thread) {
        // Handled as message 2023 by clearAllJobs.
        sendMessage(2023, new Object[]{isFinished, thread});
    }

    /**
     *
     * 获取文件保存路径
     */
    public String getJobFilePath(Node node) {
        // Returns null when the DAO finds no local file for the node.
        File file = jobDao.findLocalFile(node, appState.primaryStore.readableDatabase());
        if (file != null) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Pauses a job. Unless its status is 10000, the row gets status 1000 and the job's bytes leave
     * the queue totals. The in-memory copy is then detached with status 1000. The byte figure is
     * finishedBlocks * 524288 capped at fileSize: 3 blocks of a 1,000,000-byte file give
     * min(1572864, 1000000) = 1000000.
     */
    @Override
    protected void resumeJob(long jobId) {
        DownloadJob job = findJob(jobId);
        if (job == null) {
            job = jobDao.findById(jobId, appState.primaryStore.readableDatabase());
        }
        if (job != null) {
            if (job.status != 10000) {
                jobDao.updateProgress(jobId, 1000, -1, appState.primaryStore.writableDatabase());
                queue.adjustTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), false);
                queue.setCount(job.nid, job.status);
            }
            detachJob(job, 1000);
            post(131072001, new Object[0]);
            wakeUp();
        }
    }

    /**
     * Requeues a job by writing status 0. An in-memory job is reset only from 1000 or 1010, while
     * a job found only in the table is reset from any status but 10000. Its bytes are then added
     * back to the totals, using the same capped figure as resumeJob.
     */
    @Override
    protected void startJob(long jobId) {
        wakeUp();
        DownloadJob job = findJob(jobId);
        if (job != null) {
            if (job.status == 1010 || job.status == 1000) {
                jobDao.updateProgress(jobId, 0, -1, appState.primaryStore.writableDatabase());
                job.status = 0;
            }
        } else {
            job = jobDao.findById(jobId, appState.primaryStore.readableDatabase());
            if (job != null && job.status != 10000) {
                jobDao.updateProgress(jobId, 0, -1, appState.primaryStore.writableDatabase());
                job.status = 0;
            }
        }
        if (job != null) {
            queue.adjustTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), true);
            queue.setCount(job.nid, job.status);
        }
        post(131072001, new Object[0]);
    }

    /**
     * Same reset as startJob, but the totals change only while queue.active is false and no event
     * is posted. addDownloadJobs calls it for nodes that already have an unfinished row.
     */
    protected void restartJob(long jobId) {
        DownloadJob job = findJob(jobId);
        if (job != null) {
            if (job.status == 1010 || job.status == 1000) {
                jobDao.updateProgress(jobId, 0, -1, appState.primaryStore.writableDatabase());
                job.status = 0;
            }
        } else {
            job = jobDao.findById(jobId, appState.primaryStore.readableDatabase());
            if (job != null && job.status != 10000) {
                jobDao.updateProgress(jobId, 0, -1, appState.primaryStore.writableDatabase());
                job.status = 0;
            }
        }
        if (job != null && queue.active == false) {
            queue.adjustTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize), true);
            queue.setCount(job.nid, job.status);
        }
    }

    /**
     * Detaches the job first so no worker stays tracked, then deletes its block rows and its job
     * row in one transaction, so neither is left without the other. Totals and counts change only
     * for status 0 or 1. The media entry is removed only when Util.deleteFile reports that the
     * local file was deleted.
     */
    @Override
    protected void cancelJob(long jobId) {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        DownloadJob job = findJob(jobId);
        if (job == null) {
            job = jobDao.findById(jobId, db);
        }
        if (job != null) {
            Logger.logToFile(TAG + "f", "取消下载 " + job.fileName);
            if (job.status == 1 || job.status == 0) {
                queue.adjustTotals(jobId, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize),
                        false);
                queue.setCount(job.nid, -1);
            }
            detachJob(job, 1000);
            db.beginTransaction();
            try {
                blockDao.deleteByJobId(jobId, db);
                jobDao.removeById(jobId, db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            if (job != null) {
                if (job.localPath != null && Util.deleteFile(job.localPath)) {
                    FileUtils.deleteMediaEntry(job.localPath, appState.contentResolver);
                }
            }
            postRefresh();
            post(131072003, new Object[]{job});
            wakeUp();
        }
    }

    /**
     * Unlike cancelJob, it looks the job up in the table only, by nid. It deletes the rows before
     * detaching, and it also subtracts totals for status 1000.
     */
    @Override
    protected void cancelJobByKey(String jobKey) {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        DownloadJob job = jobDao.findByNid(jobKey, db);
        if (job != null) {
            Logger.logToFile(TAG + "f", "取消下载  " + job.fileName);
            long jobId = job.id;
            db.beginTransaction();
            try {
                blockDao.deleteByJobId(jobId, db);
                jobDao.removeById(jobId, db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            detachJob(job, 1000);
            if (job != null) {
                if (job.localPath != null && Util.deleteFile(job.localPath)) {
                    FileUtils.deleteMediaEntry(job.localPath, appState.contentResolver);
                }
            }
            if (job.status == 1 || job.status == 0
                    || job.status == 1000) {
                queue.adjustTotals(job.id, job.fileSize, Math.min(job.finishedBlocks * 524288, job.fileSize),
                        false);
                queue.setCount(job.nid, -1);
            }
            postRefresh();
            post(131072003, new Object[]{job});
            wakeUp();
        }
    }

    /**
     * Searches only queue.jobs; callers fall back to jobDao.findById when this returns null.
     */
    private DownloadJob findJob(long jobId) {
        for (DownloadJob job : queue.jobs) {
            if (job.id == jobId) {
                return job;
            }
        }
        return null;
    }

    /**
     * Matches by id, so a job read fresh from the table still detaches its in-memory twin. It
     * always returns null.
     */
    private DownloadJob detachJob(DownloadJob job, int newStatus) {
        for (DownloadJob x : queue.jobs) {
            if (job.id == x.id) {
                x.status = newStatus;
                // detach the workers
                if (x.worker != null && x.isStopped()) {
                    x.worker.stop();
                }
                // The loop breaks right after these removals, so the iteration over queue.jobs
                // does not go on over a changed collection.
                this.queue.jobs.remove(x);
                this.queue.workers.remove(x);
                // Blocks are tracked in queue.workers one by one, so each block is removed as well
                // as the job.
                for (final BlockInfo w : (ArrayList<BlockInfo>) x.blocks) {
                    this.queue.workers.remove(w);
                }
                x.blocks.clear();

                break;
            }
        }
        return null;
    }

    /**
     * Each pass waits at syncPoint, pulls newly runnable rows into memory, and then starts steps
     * up to the worker limit.
     */
    @Override
    protected void mainLoop() {
        Logger.debug(TAG, "## main loop");
        syncPoint();

        loadJobs();

        launchWorkers();
        Logger.debug(TAG, "Job queue size: " + queue.jobs.size() + ", worker queue size: "
                + queue.workers.size());
    }

    /**
     * Empty, but synchronized on the manager like handleJobFailure, so a mainLoop pass cannot
     * begin while a failure is being handled.
     */
    private synchronized void syncPoint() {
    }

    /**
     * Only a CodedException counts as an I/O error. It stops every job through stopWithError and
     * returns true, so handleJobFailure skips its own handling.
     */
    protected boolean handleIoError(Throwable t) {
        boolean handled = false;
        if (t instanceof CodedException) {
            Logger.error(TAG + "f", "IO出错， " +
                    "将会停止所有任务.", t, true);
            CodedException te = (CodedException) t;
            handled = stopWithError(te.code, te.message);
        }
        return handled;
    }

    /**
     * Marks every row with status 1 or 0 as 4444 with the given code and message, and adds the
     * number of changed rows to failedCount. It then stops the in-memory workers and empties both
     * lists. It always returns true.
     */
    protected boolean stopWithError(int errorCode, String message) {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        int count = jobDao.updateStatusStageWhere(db, 4444, errorCode, message,
                new int[]{1, 0});
        queue.failedCount += count;
        setAllStatus(4444, true);
        queue.setAllCounts(4444);
        clearQueues();

        // Error code 110 gets one extra event before the general refresh event.
        if (errorCode == 110) {
            post(131072019, new Object[0]);
        }
        post(131072001, new Object[0]);
        return true;
    }

    /**
     * With interrupt set, each job's worker is stopped as its status changes.
     */
    private void setAllStatus(int newStatus, boolean interrupt) {
        for (DownloadJob job : queue.jobs) {
            job.status = newStatus;
            if (interrupt && job.worker != null) {
                job.worker.stop();
            }

            queue.setCount(job.nid, newStatus);
        }
    }

    /**
     * Locks each job while stopping its worker, then drops every tracked job and worker; nothing
     * is written to the table.
     */
    private void clearQueues() {
        for (DownloadJob job : queue.jobs) {

            synchronized (job) {
                if (job.worker != null) {
                    job.worker.stop();
                }
            }
        }
        queue.workers.clear();
        queue.jobs.clear();
    }

    /**
     * Picks one of four outcomes: stop everything, pause all jobs, retry, or fail this job. Order
     * matters: a CodedException stops all jobs before anything else, and the failed block leaves
     * queue.workers before the stopped check, so launchWorkers no longer counts it either way.
     */
    private synchronized void handleJobFailure(DownloadJob job, BlockInfo block, Throwable t) {
        boolean retry = false;

        if (handleIoError(t)) {
            return; // already handled I/O
        }

        if (block != null) {
            queue.workers.remove(block);
        }

        if (job.isStopped() || isCancelled()) {
            return;
        }
        Logger.debug(TAG, "Job failed - " + job.toString());
        if (t != null) {
            t.printStackTrace();
        }

        // Unknown errors, and network errors outside stage 1010, both detach the job with status
        // 1010 and suspend every job; only the network case also wakes the loop.
        if (ErrorCodes.isUnknownError(t)) {
            Logger.error(TAG, "9999错误， 停止所有任务。" + job.toString(), t);
            detachJob(job, 1010);
            queue.setCount(job.nid, job.status);
            reportError(t, job.nid);
            suspendJobs();
        } else if (job.stage != 1010 && ErrorCodes.isNetworkError(t)) {
            Logger.error(TAG + "f", "下载出现网络错误， " +
                    "将会暂停所有任务。" + job.toString(), t, true);
            detachJob(job, 1010);

            queue.setCount(job.nid, job.status);
            reportError(t, job.nid);

            suspendJobs();

            wakeUp();
        } else {
            // stage 0: preparing, stage 1010: downloading blocks
            if (job.stage == 0) {
                Logger.debug(TAG, "Failed on stage 0. Will mark job status as error");
                job.status = 4444;
            } else if (job.stage == 1010) {
                // The increment comes after the compare: with a limit of 3, failures with
                // retryCount at 0, 1 or 2 retry, and the fourth failure gives up, leaving
                // retryCount at 4. A network error then ends in status 1010 rather than 4444.
                if (job.retryCount++ >= transferConfig.getMaxRetries()) {
                    Logger.debug(TAG, "Failed on downloading block for " + job.retryCount
                            + " times, will mark job as error: " + job.toString());

                    job.status = ErrorCodes.isNetworkError(t) ? 1010
                            : 4444;
                } else {
                    Logger.debug(TAG, "Failed on downloading block, but not giving up yet, " +
                            "keep trying");
                    retry = true;
                }
            }

            // Stages other than 0 and 1010 also reach this point; they keep their current status
            // and take the failure path, since retry stays false.
            SQLiteDatabase db = appState.primaryStore.writableDatabase();
            if (!retry) {
                Logger.error(TAG + "f", "下载任务失败, " +
                        job.localPath + ", " + job.fileName, t, true);

                // An ApiException that carries a server response also stops every job, using the
                // server's errno and message.
                if (t instanceof ApiException) {
                    ApiException ae = (ApiException) t;
                    if (ae.response != null) {
                        stopWithError(ae.response.errno, ae.response.errorMessage);
                    }
                }

                // A job that fails while preparing loses its block rows and its row is reset to 0,
                // 0, before the update below writes the job's final status and stage.
                if (job.stage == 0) {
                    blockDao.deleteByJobId(job.id, db);
                    jobDao.updateStatusAndStageById(job.id, 0, 0, db);
                }
                if (job.worker != null) {
                    job.worker.stop();
                }
                detachJob(job, job.status);

                jobDao.updateProgress(job.id, job.status, job.stage, db);
                // The count records 4444 even when job.status became 1010.
                queue.setCount(job.nid, 4444);
                reportError(t, job.nid);
            }
        }
    }

    /**
     * Wraps any other throwable in ApiException so both events carry the job's nid in itemId.
     */
    private void reportError(Throwable t, String itemId) {
        ApiException ae;
        if (t instanceof ApiException) {
            ae = (ApiException) t;
            ae.itemId = itemId;
            post(65994753, new Object[]{ae, TAG});
        } else {
            ae = new ApiException(t);
            ae.itemId = itemId;
            post(65994753, new Object[]{ae, TAG});
        }
        post(131072010, new Object[]{ae});
    }

    /**
     * Reads every row, so queuedCount and totalCount equal the table size. The active flag flips
     * only on a change. From empty to non-empty it starts the statistics, loads totals and sleeps
     * one second. From non-empty to empty it posts the drained event with pendingCount. New rows
     * are then loaded until getMaxDownloadJobs is reached, and ids already in memory are skipped.
     */
    private void loadJobs() {
        boolean changed = false;
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        Cursor c = jobDao.queryAllColumns(db);
        try {
            final int total = c.getCount();
            final boolean has = total != 0;

            queue.queuedCount = ((int) total);
            queue.totalCount = ((int) total);

            if (has != queue.active) {
                queue.active = has;
                if (has) {
                    queue.onStart();
                    queue.loadTotals(db, jobDao);
                    postRefresh();
                    Logger.logToFile(TAG + "f", "开始处理下载任务， " +
                            "共" + total + "个文件。");
                    post(131072008, new Object[]{queue});
                    Util.sleepQuietly(1000);
                } else {
                    queue.onStop();
                    Logger.logToFile(TAG + "f", "下载队列处理完毕。");
                    post(131072009, new Object[]{queue, pendingCount});
                }
            }

            // Already at the job limit, so no rows are loaded; the active check above still ran.
            if (queue.jobs.size() >= transferConfig.getMaxDownloadJobs(queue.jobs)) {
                return;
            }

            while (c.moveToNext() && queue.jobs.size() < transferConfig.getMaxDownloadJobs(queue.jobs)) {
                DownloadJob job = jobDao.readRecord(c);
                if (queue.containsJob(job.id)) {
                    continue;
                }

                // status 0: waiting, 1: running
                if (job.status == 0) {
                    // A waiting job is claimed by writing status 1 before it enters memory, so
                    // later table reads show it as running.
                    jobDao.updateProgress(job.id, 1, -1, db);
                    job.status = 1;
                    pendingCount = job.jobCount;
                    queue.setCount(job.nid, 1);
                    Logger.logToFile(TAG + "f", "开始下载  " + job.fileName +
                            ", 文件大小  " + job.fileSize);
                } else if (job.status == 1) {
                    Logger.logToFile(TAG + "f", "开始下载  " + job.fileName +
                            ", 文件大小  " + job.fileSize + " 。" + "文件下载之前异常结束。" + "stage="
                            + job.stage);
                }
                // Rows at stage 1010 or later come with their block list, so launchWorkers can
                // start only the blocks that are not finished.
                if (job.stage >= 1010) {
                    job.blocks = blockDao.queryByJobId(job.id, db);
                    // The row's progress column holds the finished block count (onBlockDownloaded).
                    job.finishedBlocks = job.progress;
                }

                queue.jobs.add(job);
                changed = true;
            }

            // Posted only if at least one job was added in this pass.
            if (changed) {
                post(131072001, new Object[0]);
            }
        } finally {
            Util.closeCursor(c);
        }
    }

    /**
     * queue.workers holds a job while its DownloadStep runs and a BlockInfo while its
     * BlockDownloadStep runs, and its size is what maxWorkers caps. Only jobs with status 0 or 1
     * are considered. Example: with maxWorkers 3 and one entry already running, a job with four
     * pending blocks gets two block steps before the labeled break leaves both loops.
     */
    private void launchWorkers() {
        int maxWorkers = transferConfig.getMaxWorkers();
        int used = queue.workers.size();
        if (used >= maxWorkers) {
            Logger.debug(TAG, "Max block downloader running, do nothing");
            return;
        }

        jobLoop:
        for (DownloadJob job : queue.jobs) {
            if (job.status != 1 && job.status != 0) {
                continue;
            }
            // A job found in queue.workers is still preparing, so it gets neither a second
            // DownloadStep nor any block steps.
            if (queue.workers.contains(job)) {
                // skip job, if block downloader is running
                continue;
            }
            if (job.stage == 0) {
                workerPool.execute(transferType, new DownloadStep(job, this, jobDao));
                queue.workers.add(job);
            } else if (job.stage == 1010) {
                // A zero-byte file has nothing to fetch: the row is set to status 10000 and stage
                // 1020, its block rows are deleted, and the job stays in memory with those values,
                // which later passes skip.
                if (job.fileSize == 0) {
                    // empty file
                    SQLiteDatabase db = appState.primaryStore.writableDatabase();
                    jobDao.updateProgressInfo(job.id,
                            10000, 1020, -1, -1, null, System.currentTimeMillis(),
                            db);
                    blockDao.deleteByJobId(job.id, db);

                    job.status = 10000;
                    job.stage = 1020;
                    post(131072003, new Object[]{job});
                    continue;
                }

                for (final BlockInfo block : (ArrayList<BlockInfo>) job.blocks) {
                    // Only blocks with status 0 are started; onBlockDownloaded sets a block to 2.
                    if (block.status != 0) {
                        continue;
                    }
                    if (queue.workers.contains(block)) {
                        continue;
                    }
                    workerPool.execute(transferType, new BlockDownloadStep(job, block, this, jobDao));
                    queue.workers.add(block);

                    if (queue.workers.size() >= maxWorkers) {
                        break jobLoop;
                    }
                }
            }
        }

        int newSize = queue.workers.size();
        if (newSize != used) {
            Logger.debug(TAG, "Launched " + (newSize - used) + " new download worker");
        }
    }

    /**
     * The cursor is posted open, and this method does not close it.
     */
    private void notifyJobsInfo() {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        Cursor cursor = jobDao.queryFinishedTasks(db);
        post(144179201, new Object[]{cursor});
    }

    /**
     * The superclass gets the first chance at each message. While the manager is cancelled, every
     * other message is reported as unhandled. The payload is always the Object[] in msg.obj.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean b = true;
        if (super.handleMessage(msg)) {
            return true;
        }

        if (isCancelled()) {
            b = false;
        } else {

            Object[] objs = (Object[]) msg.obj;
            Throwable t = null;
            DownloadJob job = null;
            BlockInfo block = null;

            switch (msg.what) {
                case 9:
                    notifyJobsInfo();
                    break;

                case 34:
                    doCopyFiles(String.valueOf(objs[0]), (ArrayList<String>) objs[1],
                            (MessageThread) objs[2]);
                    break;

                case 1:
                    String groupName = "";
                    if (objs[1] != null) {
                        groupName = (String) objs[1];
                    }
                    addJobsAsync((ArrayList<Node>) objs[0], false, groupName, (Integer)objs[2]);
                    break;

                // objs has one element when sent by removeJobs and three when sent by
                // removeJobsIn. In-memory jobs are reset and dropped, the nodes are re-added with
                // overwrite set, and every table row matching each nid is restarted through
                // startJob.
                case 22:
                    ArrayList<Node> willBeRemoved = (ArrayList<Node>) objs[0];
                    String parentName = null;
                    Integer jobType = 1;
                    if (objs.length > 1) {
                        parentName = (String) objs[1];
                        jobType = (Integer) objs[2];
                    }
                    removeAllJobs(willBeRemoved);
                    addJobsAsync(willBeRemoved, true, parentName
                        , jobType);
                    SQLiteDatabase dbRemove = appState.primaryStore.writableDatabase();
                    for (Node node : willBeRemoved) {
                        Cursor c = this.jobDao.queryByNid(node.nid, dbRemove);
                        try {
                            while (c.moveToNext()) {
                                long jobId = c.getLong(0);
                                startJob(jobId);
                            }
                        } finally {
                            Util.closeCursor(c);
                        }
                    }
                    break;

                case 31:
                    ArrayList<String> files = (ArrayList<String>) (objs[0]);
                    doDeleteFiles(files);
                    if (files != null) {
                        files.clear();
                    }
                    break;

                case 28:
                    // Message 28 saves the last deleted id; message 30 is accepted and does
                    // nothing.
                    saveLastDeleteId((Boolean) objs[0]);
                    break;

                case 30:
                    break;

                case 2023:
                    clearAllJobs((Boolean) objs[0], (MessageThread) objs[1]);
                    break;

                // A failure in prepareJob is sent back as message 2100 instead of being handled
                // here, so it reaches handleJobFailure the same way step failures do.
                case 2000:
                    try {
                        prepareJob((DownloadJob) objs[0]);
                    } catch (Throwable e) {
                        sendMessage(2100, new Object[]{(DownloadJob) objs[0], e});
                    }
                    break;

                case 2001:
                    onBlockDownloaded((DownloadJob) objs[0], (BlockInfo) objs[1]);
                    break;

                // Falls through on purpose: 2101 also carries a block, and because job is already
                // set, the 2100 branch keeps these values instead of rereading objs.
                case 2101:
                    job = (DownloadJob) objs[0];
                    block = (BlockInfo) objs[1];
                    t = (Throwable) objs[2];
                case 2100:
                    if (job == null) {
                        job = (DownloadJob) objs[0];
                        t = (Throwable) objs[1];
                    }
                    handleJobFailure(job, block, t); // will check IO errors
                    wakeUp();
                    break;

                default:
                    b = false;
                    break;
            }
        }

        return b;
    }

    /**
     * The job leaves queue.workers first so launchWorkers may start its blocks. With no blocks, an
     * empty target file is created and the job finishes at once; any exception there becomes an
     * ApiException, which handleMessage turns into message 2100.
     */
    private void prepareJob(DownloadJob job) {
        queue.workers.remove(job);
        wakeUp();

        SQLiteDatabase db = appState.primaryStore.writableDatabase();

        ArrayList<BlockInfo> blocks = job.blocks;
        File file = new File(job.localPath);
        if (blocks == null || blocks.size() == 0) {
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                job.localPath = file.getAbsolutePath();
                queue.setCount(job.nid, 1);
                finishJob(job, db);
            } catch (Exception e) {
                throw new ApiException(e);
            }
        } else if (!job.isStopped()) {
            // A stopped job is left as it is. Otherwise the row moves to stage 1010 with status 1,
            // the block count, zero finished blocks and the value 5, and the blocks are inserted
            // in the same transaction.
            job.blockCount = blocks.size();
            job.finishedBlocks = 0;

            db.beginTransaction();
            try {
                jobDao.updateTask(job.id, job.nid, 1, job.localPath, 1010,
                        job.filePath, job.version, job.createTime, job.modifyTime, job.fileHash, job.downloadType, job.apiServer.host,
                        job.apiServer.hostList, job.compressType, job.fileSize,
                        job.blockCount, job.finishedBlocks, 5, db);
                blockDao.insertBlocks(blocks, job.id, db);

                post(131072014, new Object[]{job});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            job.stage = 1010;
            job.status = 1;

            post(131072002, new Object[]{job});
        }
    }

    /**
     * The block leaves queue.workers and the loop wakes before the stopped check, so the slot is
     * freed even for a stopped job. With 4 blocks, the second completion gives version 2 and
     * progress 5 + 95 * 0.5 = 52.5, which the int cast makes 52; the fourth gives 100.
     */
    private void onBlockDownloaded(DownloadJob job, BlockInfo block) {
        Logger.debug(TAG, "\n## Step 3: Block downloaded " + block);

        queue.workers.remove(block);
        wakeUp();

        if (job.isStopped()) {
            return;
        }

        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        db.beginTransaction();

        int version = job.finishedBlocks + 1;
        // the first 5 percent belong to the preparing stage
        int progress = job.progress = (int) (5.0F + 95.0F * ((float) version / job.blockCount));
        try {
            // The new finished count, the progress and block status 2 are committed together, then
            // mirrored in memory.
            jobDao.updateStatusAndStageById(job.id, version, progress, db);
            blockDao.updateBlockStatus(block.id, 2, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        block.pendingBytes = 0;
        block.status = 2;
        job.finishedBlocks = version;

        // Bytes are added to the statistics once per finished block, not as they stream.
        queue.addTransferred(block.blockSize);

        post(131072002, new Object[]{job});

        // The same database handle is passed on, and finishJob opens its own transaction on it.
        if (job.finishedBlocks >= job.blockCount) {
            Logger.debug(TAG, "\n## Step 3: All blocks downloaded, job finished " + job);
            finishJob(job, db);
        }
    }

    /**
     * Drops everything from the last dot, so /sd/a.mp4.tmp becomes /sd/a.mp4. It renames the file,
     * records status 10000, stage 1020 and the final path, and deletes the block rows in one
     * transaction. completedCount and totalCount grow only for jobs without a tag.
     */
    private void finishJob(DownloadJob job, SQLiteDatabase db) {
        db.beginTransaction();
        try {
            File local = new File(job.localPath);
            String tmpName = job.localPath.substring(0, job.localPath.lastIndexOf("."));// drop the temporary suffix
            job.localPath = tmpName;
            local.renameTo(new File(tmpName));

            jobDao.updateProgressInfo(job.id, 10000, 1020, -1, -1, null,
                    System.currentTimeMillis(), db);
            jobDao.updateLocalFile(job.id, tmpName, appState.primaryStore.writableDatabase());
            blockDao.deleteByJobId(job.id, db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        detachJob(job, 10000);
        job.stage = 1020;

        if (job.tag == null) {
            queue.completedCount++;
            queue.totalCount++;
        }

        queue.setCount(job.nid, job.status);

        FileUtils.insertMediaEntry(job.localPath, appState.contentResolver);

        post(131072002, new Object[]{job});
        post(131072003, new Object[]{job});

        Logger.logToFile("downloaderf", "下载结束: " + job.fileName +
                ", 本地文件 " + job.localPath);
    }

    /**
     * Cancels pooled steps before marking every job 1000, and quits even if that marking throws.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        workerPool.cancelAll(transferType);
        try {
            setAllJobsStatus(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        quit();
    }

    /**
     * Afterwards the queue and both DAOs are null, so any other method of this manager would fail.
     */
    @Override
    public void release() {
        super.release();

        transferConfig = null;

        queue.jobs = null;
        queue.workers = null;
        queue = null;
        queue = null;
        jobDao = null;
        blockDao = null;
    }

    /**
     * Resets every in-memory job to waiting through startJob, then empties queue.jobs.
     */
    public void removeAllJobs(ArrayList<Node> nodes) {
        for (DownloadJob downloadJob : queue.jobs) {
            startJob(downloadJob.id);
        }
        queue.jobs.clear();
    }

    /**
     * Cancels pending DownloadQueueTask runs, marks each in-memory job 1000, and stops and
     * releases its worker. Table cleanup runs in a DatabaseCleanupTask on the offline store.
     * queue.jobs itself is not cleared here.
     */
    @Override
    protected void suspendJobs() {
        cancelTasks(DownloadQueueTask.class);
        SQLiteDatabase db = appState.primaryStore.readableDatabase();
        for (DownloadJob job : queue.jobs) {
            synchronized (job) {
                job.status = 1000;
                if (job.worker != null) {
                    job.worker.stop();
                    job.worker.release();
                }
            }
        }
        DatabaseCleanupTask cleanupTask = new DatabaseCleanupTask(this, db);
        GlobalManager.getInstance().getOfflineStore().execute(cleanupTask);
    }

    /**
     * Stops all in-memory jobs, clears memory and statistics, and deletes every job row.
     */
    @Override
    protected void resetJobs() {
        cancelTasks(DownloadQueueTask.class);
        final SQLiteDatabase db = appState.primaryStore.readableDatabase();
        for (DownloadJob job : queue.jobs) {
            synchronized (job) {
                job.status = 1000;
                if (job.worker != null) {
                    job.worker.stop();
                }
            }
        }
        queue.jobs.clear();
        queue.workers.clear();

        queue.reset();
        queue.nameIndex.clear();

        jobDao.deleteAll(db);
        post(131072001, new Object[0]);
    }

    /**
     * Collects the local_file paths of finished or unfinished rows, depending on isFinished, and
     * clears rows of type 10000. The paths are then deleted through message 31 on this same
     * handler.
     */
    protected void clearAllJobs(boolean isFinished, MessageThread thread) {
        SQLiteDatabase db = appState.primaryStore.readableDatabase();

        for (DownloadJob job : queue.jobs) {
            synchronized (job) {
                job.status = 1000;
                if (job.worker != null) {
                    job.worker.stop();
                }
            }
        }
        queue.jobs.clear();
        queue.workers.clear();

        ArrayList<Long> jobIds = new ArrayList<Long>();
        ArrayList<String> sysPaths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            if (isFinished) {
                cursor = jobDao.queryFinishedTasks(db);
            } else {
                cursor = jobDao.queryUnfinishedTasks(db);
            }
            while (cursor != null && cursor.moveToNext()) {
                long jobId = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                String sysPath = cursor.getString(cursor
                        .getColumnIndex("local_file"));
                jobIds.add(jobId);
                sysPaths.add(sysPath);
            }
            jobDao.clearType(10000, db);
        } finally {
            Util.closeCursor(cursor);
        }
        deleteLocalFiles(sysPaths);
        queue.reset();
        queue.nameIndex.clear();
        post(131072001, new Object[0]);
    }

    /**
     * A null list, or any exception thrown while deleting, comes out as ApiException; a delete
     * that just returns false is ignored.
     */
    private void doDeleteFiles(ArrayList<String> sysPaths) {
        try {
            for (String sysPath : sysPaths) {
                new File(sysPath).delete();
            }
        } catch (Exception e) {
            throw new ApiException(e);
        }
    }

    /**
     * A DownloadQueueTask has stored its jobs: the main loop picks them up now.
     */
    void finishBatch() {
        wakeUp();
    }

    /**
     * Runs refreshTask on the offline store instead of on this thread.
     */
    private final void postRefresh() {
        GlobalManager.getInstance().getOfflineStore().execute(refreshTask);
    }

    public static String getGroupCachePath(String groupNid) {
        // For example "abc" gives "/groupcache/abc".
        return "/groupcache/" + groupNid;
    }

    /**
     * Rebuilds queue.nameIndex, mapping column 0 of the sorted query to column 1. A cancel partway
     * through leaves a partial map.
     */
    final void loadNameIndex() {
        if (isCancelled()) {
            return;
        }
        SQLiteDatabase db = appState.primaryStore.readableDatabase();
        Cursor cursor = jobDao.queryAllSorted(db);
        HashMap<String, Integer> map = queue.nameIndex;
        map.clear();
        try {
            while (cursor.moveToNext() && !isCancelled()) {
                String name = cursor.getString(0);
                int position = cursor.getInt(1);
                map.put(name, position);
            }
        } finally {
            Util.closeCursor(cursor);
        }
    }

    /**
     * 文件拷贝操作
     */
    private void doCopyFiles(String targetFolder, ArrayList<String> sourceFiles,
                             MessageThread thread) {
        // targetFolder must end with a separator, since the file name is appended directly. A
        // target with the same size and modification time counts as already copied. Each copy gets
        // the source's modification time, so a rerun skips files that finished. A progress event
        // is posted for each such skip, plus one at the end.
        int progress = 0;
        for (String sourceFile : sourceFiles) {
            if (thread.isStopped()) {
                break;
            }
            File temp = null;
            String targetPath = targetFolder + FileUtils.getFileName(sourceFile);
            File sourceTemp = new File(sourceFile);
            File targetTemp = new File(targetPath);
            FileOutputStream op = null;
            InputStream ip = null;
            try {
                if (sourceTemp.getCanonicalPath().equals(targetTemp.getCanonicalPath())) {
                	// Source and target are the same file, so this one is skipped.
                	continue;
                }
                if (sourceTemp.exists() && targetTemp.exists()
                        && sourceTemp.length() == targetTemp.length()
                        && sourceTemp.lastModified() == targetTemp.lastModified()) {
                    post(131072013, new Object[]{
                            Integer.toString(++progress), targetFolder});
                    continue;
                }
                if (targetTemp.exists()) {
                	String fileName = "";
            		String fileType = "";
            		if (targetPath != null) {
            			int type = targetPath.lastIndexOf(".");
            			if (type > 0) {
            				fileName = targetPath.substring(0, type);
            				fileType = targetPath.substring(type,targetPath.length());
            			}else{
            				fileName = targetPath;
            			}
            		}
            		int i = 0;
                    do {
                        i++;
                        targetTemp = new File(fileName+" ("+i+")"+fileType);
                    } while (targetTemp.exists());
                    if (!targetTemp.getParentFile().exists()) {
                        targetTemp.getParentFile().mkdirs();
                    }
                }
                synchronized (targetTemp) {
                    temp = targetTemp;
                    if (!targetTemp.getParentFile().exists()) {
                        targetTemp.getParentFile().mkdirs();
                    }
                }
                if (sourceTemp.exists()) {
                    ip = new FileInputStream(sourceFile);
                    op = new FileOutputStream(temp);
                    byte[] data = new byte[1024];
                    int length = 0;
                    // A stop request ends the copy after the current 1 KiB chunk, and the partial
                    // file is deleted below.
                    while ((length = ip.read(data)) != -1 && !thread.isStopped()) {
                        op.write(data, 0, length);
                    }
                    ip.close();
                    if (thread.isStopped()) {
                        temp.delete();
                    } else {
                        progress++;
                    }
                    temp.setLastModified(sourceTemp.lastModified());
                } else {
                    // A missing source is skipped without a progress event.
                    continue;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                	if (ip != null) {
                		ip.close();
                	}
                	if (op != null) {
                		op.close();
                	}
                } catch (Exception e) {
                	
                }
                
            }
        }
        post(131072013, new Object[]{Integer.toString(progress), targetFolder});
    }

    /**
     * Stores the largest _id among rows with status 10000, under one of two settings keys chosen
     * by isFinishedType.
     */
    protected void saveLastDeleteId(boolean isFinishedType) {
        SQLiteDatabase db = appState.primaryStore.readableDatabase();
        int maxID = jobDao.maxValue("_id", "status=10000", db);
        String key = isFinishedType ? "last_del_jobid" : "last_del_jobid_up";
        appState.settings.putInt(key,maxID);
    }

    /**
     * Every loaded job starts counting failures from zero again, so handleJobFailure checks it
     * against getMaxRetries afresh.
     */
    @Override
    protected void onSettingsChanged(TransferTask settings) {
        super.onSettingsChanged(settings);
        // reset the retry counter
        for (DownloadJob job : queue.jobs) {
            job.retryCount = 0;
        }
    }

    @Override
    public SpeedMonitor getSpeedMonitor() {
        return queue.speedMonitor;
    }

    @Override
    protected void onEnter() {
    }

    @Override
    protected void onExit() {
    }

    private void addJobsAsync(ArrayList<Node> nodes, boolean doOverwrite,
                              String parentName,int jobType) {
        // Runs a DownloadTask on the offline store with the given arguments.
        DownloadTask tmpTask = new DownloadTask(this, nodes, doOverwrite, parentName,jobType);
        GlobalManager.getInstance().getOfflineStore().execute(tmpTask);
    }

    /*
     * if the nodes is dir expand the dir and get the son nodes.
     */
    final void expandJobDirs(ArrayList<Node> nodes, HashSet<String> existsHashSet,
                                     SQLiteDatabase db, Task<?> task) {
        /* look for any dir typed node */
        ArrayList<Node> tmp = new ArrayList<Node>();

        // Walks backwards so that remove(i) never shifts an index not yet visited. Nodes whose nid
        // is already in existsHashSet are dropped. Type 1 nodes are replaced by the tree
        // collectTree gathers, which is appended at the end with its nids marked as seen. Nodes
        // with an empty path get it filled from the table, and a cancel stops either loop early.
        int count = nodes.size();
        for (int i = count - 1; i >= 0 && !task.isCancelled(); i--) {
            Node node = nodes.get(i);
            String nid = node.nid;
            if (existsHashSet.contains(nid)) {
                nodes.remove(i);
                continue;
            } else {
                existsHashSet.add(nid);
            }

            if (node.type == 1) {
                nodes.remove(i);
                NodeTable.collectTree(node.nid, tmp, true, false, db, null);
            }
        }
        if (tmp.size() != 0) {
            for (Node child : tmp) {
                existsHashSet.add(child.nid);
            }
            nodes.addAll(tmp);

            Logger.debug(TAG, "There are dirs in submited node list, after "
                    + "expanding dirs, job size is " + nodes.size());
        }

        for (Node node : nodes) {
            if (task.isCancelled()) {
                break;
            }
            String dp = node.path;
            if (TextUtils.isEmpty(dp)) {
                NodeTable.fillPath(node, db);
            }
            if (node.countSize == 0) {
            }
        }
    }

    /**
     * 按文件属性下载
     */
    final boolean addDownloadJobs(ArrayList<Node> nodes, HashSet<String> existsHashSet,
                                          boolean doOverwrite, SQLiteDatabase db, Task<?> task, String parentFile, int downloadType) {
        // Compares the nodes with the latest rows. A node with no row is inserted. A finished row
        // whose file still matches is kept and only gets a new time. A finished row whose file
        // differs is deleted and inserted again, and an unfinished row is restarted. Returns true
        // only when every node was a matching finished file, which includes an empty list.
        HashMap<String, String> tmpFiles = new HashMap<String, String>();
        HashMap<String, Integer> tmpStatus = new HashMap<String, Integer>();
        HashMap<String, Long> tmpJobId = new HashMap<String, Long>();
        HashMap<String, Long> tmpTimes = new HashMap<String, Long>();
        Cursor cursor = jobDao.queryLatest(db);
        try {
            while (cursor.moveToNext() && !task.isCancelled()) {
                // Only nids in existsHashSet are kept: column 4 gives the nid, and columns 19, 14,
                // 0 and 11 fill the time, file, id and status maps.
                String itemNid = cursor.getString(4);
                if (existsHashSet.contains(itemNid)) {
                    tmpTimes.put(itemNid, cursor.getLong(19));
                    tmpFiles.put(itemNid, cursor.getString(14));
                    tmpJobId.put(itemNid, cursor.getLong(0));
                    tmpStatus.put(itemNid, cursor.getInt(11));
                }
            }
        } finally {
            Util.closeCursor(cursor);
        }
        Logger.startTimer("doAddDownloadJobStep2");
        int count = 0;
        ArrayList<Long> modifyJobIds = new ArrayList<Long>();
        ArrayList<Long> needStartJobIds = new ArrayList<Long>();

        try {
            db.beginTransaction();
            int processed = 0;
            Long jobId;
            boolean shouldAdd = false;
            String parentFileTmp = parentFile;
            for (Node node : nodes) {
                if (task.isCancelled()) {
                    break;
                }
                String itemNid = node.nid;
                if (!tmpFiles.containsKey(itemNid)) {
                    shouldAdd = true;
                } else {
                    int status = tmpStatus.get(itemNid);
                    if (status == 10000) {
                        String localFile = tmpFiles.get(node.nid);
                        long updateTime = 0;
                        if(tmpTimes.get(node.nid) != null){
                            updateTime = tmpTimes.get(node.nid);
                        }

                        if (localFile != null) {
                            long localFileSize = 0;
                            // The file counts as current only if its length equals countSize and
                            // the stored time equals modifyTime; otherwise the old row is deleted
                            // by nid.
                            if (node.countSize != (localFileSize = new File(localFile).length())
                                    || updateTime != node.modifyTime) {
                                shouldAdd = true;
                                jobDao.deleteByKey(db, node.nid);
                            } else {

                                modifyJobIds.add(tmpJobId.get(node.nid));
                                post(131072015, new Object[]{node});
                                shouldAdd = false;
                            }
                        } else {
                            // A finished row with no local file is neither re-added nor refreshed.
                            shouldAdd = false;
                        }
                    } else {
                        needStartJobIds.add(tmpJobId.get(node.nid));
                        shouldAdd = false;
                    }
                }

                if (shouldAdd) {
                    if(parentFileTmp == null) {
                        parentFileTmp = "";
                    }
                    String localFilePath = "";
                    String relativePath ="";
                    String nodePart = "";
                    // Types 3, 4 and 5 name the file after node.name; every other type uses
                    // node.path.
                    if(downloadType == 3 || downloadType == 4
                            || downloadType == 5){
                        nodePart = node.name;
                        relativePath = parentFileTmp + node.name;
                    }else {
                        nodePart = node.path;
                        relativePath = parentFileTmp + node.path;
                    }
                    File fileFile = null;
                    // Types 4 and 5 use relativePath as given. Other types resolve it under
                    // appState.userDir.
                    if (downloadType == 4 || downloadType == 5) {
                        fileFile = new File(relativePath + ".tmp");
                    } else {
                        fileFile = new File(appState.userDir, relativePath
                                + ".tmp");
                    }
                    try {
                        // The check always resolves nodePart under appState.userDir. A node that
                        // fails it, for example one named ../x, is skipped without a row, a count
                        // or the overwrite event.
                        if (!isInsideDir(new File(appState.userDir, "."), nodePart + ".tmp")) {
                            Logger.debug(TAG, "Skip node with invalid path: " + node.nid);
                            continue;
                        }
                        localFilePath = fileFile.getCanonicalPath();
                        localFilePath = Util.buildUniqueFilePath(new File(appState.userDir,
                                        relativePath).getAbsolutePath(), localFilePath,
                                ".tmp");
                        Logger.trace("test", "localFilePath = " + localFilePath);

                        if (!fileFile.isDirectory()) {
                            fileFile.getParentFile().mkdirs();
                        }

                        // The timer gets the unique path without its .tmp suffix.
                        String key = localFilePath.substring(0, localFilePath.lastIndexOf("."));
                        GlobalManager.getInstance().getTimer().add(key);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    jobId = jobDao.insertTask(node, db, doOverwrite, localFilePath, downloadType);

                    count++; // 新添加的job数计数
                    queue.setCount(node.nid, 0);

                    if(node != null) {
                        queue.adjustTotals(jobId, node.countSize, 0, true);
                    }
                } else {
                    jobId = tmpJobId.get(node.nid);
                }

                if (doOverwrite) {
                    post(131072007, new Object[]{jobId, node.nid});
                }

                processed++;
                if (processed % 300 == 0) {
                    // commit the transaction in batches of 300 jobs
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }
            }

            // Covers the nodes after the last batch: 650 nodes commit at 300 and 600, and here for
            // the last 50.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Logger.debug("doAddDownloadJobStep2", "\n## doAddDownloadJobStep21"
                + ", time taken: " + Logger.stopTimer("doAddDownloadJobStep2"));
        // Restarts run in their own transaction, after the inserts have been committed.
        if (needStartJobIds.size() > 0) {
            db.beginTransaction();
            try {
                for (Long jobId : needStartJobIds) {
                    if (task.isCancelled()) {
                        break;
                    }
                    restartJob(jobId);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        if(modifyJobIds.size() > 0) {
            db.beginTransaction();
            try {
                for (Long jobId : modifyJobIds) {
                    if (task.isCancelled()) {
                        break;
                    }
                    // Kept finished jobs only get the current time written through updateSize.
                    jobDao.updateSize(jobId, System.currentTimeMillis(), db);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        boolean quicklyDownload = nodes.size() == modifyJobIds.size();
        post(131072016, new Object[]{count, 1});
        return quicklyDownload;
    }

    /**
     * Compares canonical paths with a trailing separator added, so /data/u2 does not count as
     * inside /data/u, and /data/u/../x resolves outside it.
     */
    private static boolean isInsideDir(File dir, String child) throws IOException {
        String base = dir.getCanonicalPath();
        String path = new File(dir, child).getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Passes 0 together with toStatus for rows in any of fromStatuses, then reloads totals from
     * the table and refreshes.
     */
    @Override
    protected void updateStatus(int toStatus, int... fromStatuses) {
        wakeUp();
        jobDao.updateStatusStage(appState.primaryStore.writableDatabase(), 0, toStatus, fromStatuses);
        queue.reloadTotals(appState.primaryStore.readableDatabase(), jobDao);
        postRefresh();
        post(131072001, new Object[0]);
    }

    /**
     * Moves rows in any of fromStatuses to status 0, then reloads totals from the table and
     * refreshes.
     */
    @Override
    protected void updateStatusAll(int... fromStatuses) {
        wakeUp();
        jobDao.updateStatus(appState.primaryStore.writableDatabase(), 0, fromStatuses);
        queue.reloadTotals(appState.primaryStore.readableDatabase(), jobDao);
        postRefresh();
        post(131072001, new Object[0]);
    }

    /**
     * Posts a per-job event only for jobs that had a worker. It then clears memory, writes
     * newStatus to every row with status 0 or 1, and resets the statistics.
     */
    @Override
    protected void setAllJobsStatus(int newStatus) {
        for (DownloadJob x : queue.jobs) {
            x.status = newStatus;
            if (x.worker != null) {
                x.worker.stop();
                post(131072017, new Object[]{x});
            }
        }
        clearQueues();
        jobDao.updateStatus(appState.primaryStore.writableDatabase(), newStatus, new int[]{0, 1});
        queue.reset();
        postRefresh();
        post(131072018, new Object[0]);
        post(131072001, new Object[0]);
        post(399769604, new Object[0]);
    }

    @SuppressWarnings("unused")
    private void notifyCount() {
        SQLiteDatabase db = appState.primaryStore.readableDatabase();
        Cursor cursor = TransferQuery.queryStatus4444(db);
        post(157286430, new Object[]{cursor, cursor.getCount()});
    }

    /**
     * Collects the id of every row queryAll returns and drops each nid from nameIndex; the nid
     * column is read as a long, so its string form is the key. The ids go to a DeleteIdsTask on
     * the offline store, while deleteErrorTasks runs inside this transaction.
     */
    @Override
    protected void clearDoneJobs() {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        ArrayList<Long> jobIds = new ArrayList<Long>();
        Cursor cursor = jobDao.queryAll(appState.primaryStore.writableDatabase());
        try {
            db.beginTransaction();
            while (cursor.moveToNext()) {
                long jobId = cursor.getLong(cursor.getColumnIndex("_id"));
                long itemId = cursor.getLong(cursor.getColumnIndex("nid"));
                jobIds.add(jobId);
                queue.nameIndex.remove(String.valueOf(itemId));
            }
            removeJobsById(jobIds);
            jobDao.deleteErrorTasks(appState.primaryStore.writableDatabase());
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            Util.closeCursor(cursor);
        }
        post(131072001, new Object[0]);
    }

    /**
     * Same as clearDoneJobs, limited to rows of jobType.
     */
    protected void clearJobsByType(int jobType) {
        SQLiteDatabase db = appState.primaryStore.writableDatabase();
        ArrayList<Long> jobIds = new ArrayList<Long>();
        Cursor cursor = jobDao.queryByType(jobType, appState.primaryStore.writableDatabase());
        try {
            db.beginTransaction();
            while (cursor.moveToNext()) {
                long jobId = cursor.getLong(cursor.getColumnIndex("_id"));
                long itemId = cursor.getLong(cursor.getColumnIndex("nid"));
                jobIds.add(jobId);
                queue.nameIndex.remove(String.valueOf(itemId));
            }
            removeJobsById(jobIds);
            jobDao.deleteErrorTasksByType(jobType, appState.primaryStore.writableDatabase());
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            Util.closeCursor(cursor);
        }
        post(131072001, new Object[0]);
    }

    private void removeJobsById(ArrayList<Long> jobIds) {
        DeleteIdsTask task = new DeleteIdsTask(this, jobIds);
        GlobalManager.getInstance().getOfflineStore().execute(task);
    }

    @Override
    protected void onIdle() {
    }

    @Override
    protected void onWake() {
    }

    @Override
    public void onNetworkChanged(Context context, String category, TransferTask settings) {

        if (NetworkMonitor.isConnected(context)) {
            if (NetworkMonitor.isCellular(context)) {

            }
        }
    }

    public boolean hasJob(String nid) {
        // Checks only queue.jobs, and scans the whole list even after a match.
        boolean job = false;
        for (DownloadJob downloadJob : queue.jobs) {
            if (downloadJob.nid.equals(nid)) {
                job = true;
            }
        }
        return job;
    }

    public DownloadJob findJobByKey(String nid) {
        // Returns the last in-memory job with this nid, or null; the table is not checked.
        DownloadJob job = null;
        for (DownloadJob downloadJob : queue.jobs) {
            if (downloadJob.nid.equals(nid)) {
                job = downloadJob;
            }
        }
        return job;
    }
}
