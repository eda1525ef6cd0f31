/*
 * Runs one queue on its own looper thread. Public requests only post messages; handleMessage
 * carries them out by calling hooks that subclasses override, and each tick runs mainLoop and then
 * schedules the next, so job state is touched on one thread. Background tasks report their start
 * and finish into a locked list that cancelTasks walks. Construction registers a private cached
 * pool, shutdown cancels its steps and quits the looper, and release then drops the pool and the
 * AppState.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.manager.task.NamedThreadFactory;
import com.qihoo.yunpan.core.manager.task.Task;
import com.qihoo.yunpan.core.manager.task.TaskExecutor;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.phone.activity.AppState;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * Base of the upload and download queues: a message thread that runs mainLoop() on each tick
 * (message 4444), hands job and queue requests to the hooks below on its own thread, and gives the
 * transfer steps the state, handler, error handler, network policy and speed monitor they need.
 * Steps run on the worker pool registered under transferType.
 */
public abstract class BaseWorker extends NamedWorkerThread {
    public static final int MSG_TICK = 4444;
    private static final int MSG_START_ALL = 24;
    private static final int MSG_STOP_ALL = 35;
    private static final int MSG_PAUSE_JOB = 3001;
    private static final int MSG_RESUME_JOB = 3002;
    private static final int MSG_START_JOB = 3003;
    private static final int MSG_RESTART_JOB = 3004;
    private static final int MSG_CANCEL_JOB = 3005;
    private static final int MSG_CANCEL_JOB_BY_KEY = 3006;
    private static final int MSG_SUSPEND_JOBS = 3007;
    private static final int MSG_RESUME_JOBS = 3008;
    private static final int MSG_UPDATE_TASK = 3009;
    private static final int MSG_PATH_CHANGED = 3010;
    /** Without events, the loop still runs this often. */
    private static final int TICK_INTERVAL_MS = 10000;

    protected AppState appState;
    /** The policy of the current network (workers, queue size, retries); set by updateTask. */
    protected TransferTask transferConfig;
    protected TaskExecutor workerPool = TaskExecutor.getInstance();
    /** Key of this worker's pool in workerPool. */
    protected String transferType;
    private final ArrayList<Task> runningTasks = new ArrayList<Task>();

    /**
     * transferConfig is null when no network monitor exists and stays null until updateTask
     * delivers a policy.
     */
    public BaseWorker(String name, AppState appState) {
        super(name, appState.helpers.accountManager);
        this.appState = appState;
        if (appState.helpers.networkMonitor != null) {
            this.transferConfig = appState.helpers.networkMonitor.getActiveNetwork();
        }
        // Name plus identity hash plus creation time, for example "upload-1234-5678", keeps two
        // workers with the same name from sharing a pool key.
        this.transferType = name + "-" + System.identityHashCode(this) + "-" + new Date().getTime();
        workerPool.registerExecutor(transferType, Executors.newCachedThreadPool(new NamedThreadFactory(transferType)));
    }

    /**
     * The first pass starts as soon as the looper exists: onEnter runs first, then wakeUp posts a
     * tick.
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        onEnter();
        wakeUp();
    }

    // ---- what the steps use ----

    public AppState getAppState() {
        return appState;
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    /**
     * The error handler of the session, read at each call, since a login installs a new one.
     */
    @Override
    public ErrorHandler getErrorHandler() {
        // After release sets appState to null, this falls back to the superclass handler instead
        // of throwing.
        ErrorHandler handler = appState == null ? null : appState.helpers.accountManager;
        return handler != null ? handler : super.getErrorHandler();
    }

    /**
     * The worker itself is the Controller the steps are given.
     */
    public Controller getController() {
        return this;
    }

    public TransferTask getTransferTask() {
        return transferConfig;
    }

    public abstract SpeedMonitor getSpeedMonitor();

    // ---- requests, carried out on the worker thread ----

    /** Runs the main loop soon. */
    public void wakeUp() {
        // onWake runs on the caller's thread, not the worker thread, before the tick is posted.
        onWake();
        sendMessage(MSG_TICK);
    }

    public void startAll() {
        sendMessage(MSG_START_ALL);
    }

    public void stopAll() {
        sendMessage(MSG_STOP_ALL);
    }

    public void pause(long jobId) {
        sendMessage(MSG_PAUSE_JOB, jobId);
    }

    public void resume(long jobId) {
        sendMessage(MSG_RESUME_JOB, jobId);
    }

    public void start(long jobId) {
        sendMessage(MSG_START_JOB, jobId);
    }

    public void restart(long jobId) {
        sendMessage(MSG_RESTART_JOB, jobId);
    }

    public void cancel(long jobId) {
        sendMessage(MSG_CANCEL_JOB, jobId);
    }

    public void cancel(String jobKey) {
        sendMessage(MSG_CANCEL_JOB_BY_KEY, jobKey);
    }

    /** Sets every waiting or running job to the given status (1010 no network, 1020 Wi-Fi only). */
    public void suspendJobs(int status) {
        sendMessage(MSG_SUSPEND_JOBS, status);
    }

    /** Puts jobs of the given statuses back to waiting. */
    public void resumeJobs(int... statuses) {
        sendMessage(MSG_RESUME_JOBS, statuses);
    }

    /**
     * Same as suspendJobs(1010); resumeUploads undoes it and also revives jobs at 1020.
     */
    public void pauseUploads() {
        suspendJobs(1010);
    }

    public void resumeUploads() {
        resumeJobs(1010, 1020);
    }

    public void updateTask(TransferTask task) {
        sendMessage(MSG_UPDATE_TASK, task);
    }

    public void changePath(String path) {
        sendMessage(MSG_PATH_CHANGED, path);
    }

    // ---- background tasks that can be cancelled by class ----

    public void onTaskStarted(Task task) {
        // The list is locked because tasks report from pool threads while cancelTasks may run on
        // another thread.
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
    }

    public void onTaskFinished(Task task) {
        synchronized (runningTasks) {
            runningTasks.remove(task);
        }
    }

    /** Cancels the running background tasks of that class. */
    protected void cancelTasks(Class<?> type) {
        synchronized (runningTasks) {
            // Matching uses isInstance, so cancelling by a base class also cancels the tasks of
            // its subclasses.
            for (Task task : runningTasks) {
                if (type.isInstance(task)) {
                    task.cancel();
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once cancelled, every message is refused, hook calls included.
        if (isCancelled()) {
            return false;
        }
        // Request arguments arrive packed in an Object[]; any other obj gives an empty array.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[0];
        switch (msg.what) {
            case MSG_TICK:
                mainLoop();
                // wakeUp may already have queued a tick. The delayed tick and onIdle happen only
                // when none is pending, so repeated wake-ups do not add periodic ticks, and with
                // no events the loop reruns every 10 s.
                if (handler != null && !handler.hasMessages(MSG_TICK)) {
                    onIdle();
                    sendDelayedMessage(MSG_TICK, TICK_INTERVAL_MS, 0, 0);
                }
                return true;
            case MSG_START_ALL:
                // Start all revives jobs at statuses 1000, 1010 and 1020; stop all sets every job
                // to 1000, which start all later revives.
                updateStatusAll(1000, 1010, 1020);
                return true;
            case MSG_STOP_ALL:
                setAllJobsStatus(1000);
                return true;
            case MSG_PAUSE_JOB:
                pauseJob((Long) args[0]);
                return true;
            case MSG_RESUME_JOB:
                resumeJob((Long) args[0]);
                return true;
            case MSG_START_JOB:
                startJob((Long) args[0]);
                return true;
            case MSG_RESTART_JOB:
                restartJob((Long) args[0]);
                return true;
            case MSG_CANCEL_JOB:
                cancelJob((Long) args[0]);
                return true;
            case MSG_CANCEL_JOB_BY_KEY:
                cancelJobByKey((String) args[0]);
                return true;
            case MSG_SUSPEND_JOBS:
                // suspendJobs(int) lands here, in setAllJobsStatus, not in the no-argument
                // suspendJobs hook.
                setAllJobsStatus((Integer) args[0]);
                return true;
            case MSG_RESUME_JOBS:
                updateStatusAll((int[]) args[0]);
                return true;
            case MSG_UPDATE_TASK:
                // A policy change is applied on the worker thread, between passes of mainLoop.
                onSettingsChanged((TransferTask) args[0]);
                return true;
            case MSG_PATH_CHANGED:
                onPathChanged((String) args[0]);
                return true;
            default:
                return false;
        }
    }

    /**
     * Stops the thread: pending messages go, the steps of this worker are cancelled and the looper
     * quits.
     */
    @Override
    public void shutdown() {
        // Pending messages are dropped before the steps are cancelled; onExit then runs while the
        // looper still exists, and quit comes last.
        super.shutdown();
        workerPool.cancelAll(transferType);
        onExit();
        quit();
    }

    @Override
    public void release() {
        // The pool is removed from the shared executor registry and appState becomes null, so
        // getErrorHandler falls back and later getAppState calls return null.
        super.release();
        workerPool.removeExecutor(transferType);
        appState = null;
    }

    // ---- hooks ----

    /** One pass of the queue: load jobs, launch steps. */
    protected abstract void mainLoop();

    /**
     * The job hooks do nothing by default; a subclass overrides those its queue supports, and each
     * runs on the worker thread.
     */
    protected void pauseJob(long jobId) {
    }

    protected void resumeJob(long jobId) {
    }

    protected void startJob(long jobId) {
    }

    protected void restartJob(long jobId) {
    }

    protected void cancelJob(long jobId) {
    }

    protected void cancelJobByKey(String jobKey) {
    }

    /** Stops the queued jobs, keeping them for later (status 1010). */
    protected void suspendJobs() {
    }

    protected void resetJobs() {
    }

    /**
     * Sets every waiting or running job's status: 1000 for stop all, 1010 for no network or 1020
     * for Wi-Fi only.
     */
    protected void setAllJobsStatus(int status) {
    }

    protected void updateStatusAll(int... fromStatuses) {
    }

    protected void updateStatus(int toStatus, int... fromStatuses) {
    }

    protected void clearDoneJobs() {
    }

    protected void cancelActive() {
    }

    protected void clearAllJobs() {
    }

    /** The network changed: keep the new policy. */
    protected void onSettingsChanged(TransferTask task) {
        // Only swaps the reference, so later getTransferTask calls see the new policy.
        this.transferConfig = task;
    }

    protected void onPathChanged(String path) {
    }

    protected void onEnter() {
    }

    protected void onExit() {
    }

    /**
     * Runs on the worker thread after a tick when no further tick is queued, just before the next
     * periodic tick is scheduled.
     */
    protected void onIdle() {
    }

    protected void onWake() {
    }
}
