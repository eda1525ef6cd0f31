/*
 * All tasks share one cached thread pool and one main-looper Handler. execute hands the parameters
 * to the task's worker and submits its FutureTask; finish, given a task and a result, posts both
 * in one message, and the handler calls that task's onPostExecute with the result on the main
 * thread.
 */
package com.qihoo360.accounts.sso.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's small AsyncTask: doInBackground runs on a pool thread (WorkerCallable in a
 * FutureTask), and its result is handed to onPostExecute on the main thread (as TaskArgs).
 */
abstract class BackgroundTask<Params, Progress, Result> {

    private static final int MSG_RESULT = 1;

    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound on their
     * number.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESULT) {
                TaskArgs<Object> args = (TaskArgs<Object>) msg.obj;
                args.task.onPostExecute(args.data[0]);
            }
        }
    };

    final AtomicBoolean started = new AtomicBoolean();
    private final WorkerCallable worker = new WorkerCallable(this);
    @SuppressWarnings("unchecked")
    private final FutureTask<Object> future = new FutureTask<Object>(worker);

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        worker.params = params;
        // A FutureTask runs its callable at most once, so calling execute again does not run
        // doInBackground a second time.
        EXECUTOR.execute(future);
        return this;
    }

    /** Posts the result to the main thread; returns it as the future's value. */
    static Object finish(BackgroundTask task, Object result) {
        HANDLER.obtainMessage(MSG_RESULT, new TaskArgs<Object>(task, result)).sendToTarget();
        return result;
    }
}
