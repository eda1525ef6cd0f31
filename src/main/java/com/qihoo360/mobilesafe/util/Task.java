/*
 * execute runs onPreExecute on the caller's thread, hands the params to the worker and submits the
 * future to the shared pool. Results and progress are posted to the static HANDLER as TaskResult
 * messages. finish runs onCancelled or onPostExecute according to the cancelled flag, then marks
 * the task FINISHED. taskInvoked decides whether postResultIfNotInvoked still posts a result.
 */
package com.qihoo360.mobilesafe.util;

import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步任务 (the library's own AsyncTask): doInBackground runs on a pool thread through a
 * TaskWorker wrapped in a TaskFuture; the result and progress come back on the main thread
 * through InternalHandler as TaskResult messages (1 finish, 2 progress).
 *
 * @param <Params> 参数
 * @param <Progress> 进度
 * @param <Result> 结果
 */
public abstract class Task<Params, Progress, Result> {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    /**
     * Threads above the core five exit after one idle second.
     */
    private static final int KEEP_ALIVE = 1;

    /**
     * The queue holds at most 10 waiting runnables. While 5 core threads are busy, tasks 6 to 15
     * queue, and tasks 16 to 138 start new threads up to 128. The 139th in flight is refused with
     * RejectedExecutionException by the default abort policy.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);

    /**
     * 执行任务的线程池
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, POOL_WORK_QUEUE, new TaskThreadFactory());

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    /**
     * Created with the main looper, so its messages are handled on the main thread whichever
     * thread posts them.
     */
    private static final InternalHandler HANDLER = new InternalHandler(Looper.getMainLooper());

    private final TaskWorker worker;
    private final TaskFuture future;

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set by TaskWorker when doInBackground starts; a result is then posted by the worker itself.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    public Task() {
        worker = new TaskWorker(this);
        future = new TaskFuture(this, worker);
    }

    /**
     * Posts the result unless the worker started and posts it itself (cancelled before it ran).
     */
    void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    Result postResult(Result result) {
        Message message = HANDLER.obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish and publishProgress already
        // see the task as cancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Runs on the pool; a task runs once, so a second call throws.
     */
    public final Task<Params, Progress, Result> execute(Params... params) {
        if (status != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + status);
        }
        // Status changes before onPreExecute, so a second execute, even from onPreExecute itself,
        // throws.
        status = Status.RUNNING;
        onPreExecute();
        // The params must be in the worker before the future is submitted, since a pool thread may
        // start it at once.
        worker.params = params;
        THREAD_POOL_EXECUTOR.execute(future);
        return this;
    }

    /**
     * Called from doInBackground; onProgressUpdate gets the values on the main thread.
     */
    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            HANDLER.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }
}
