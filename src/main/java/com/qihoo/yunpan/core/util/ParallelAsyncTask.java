/*
 * Adds executeParallel, which submits the task to AsyncTask.THREAD_POOL_EXECUTOR while plain
 * execute keeps the default executor. Like execute, it may be called only once per task.
 */
package com.qihoo.yunpan.core.util;

import android.os.AsyncTask;

/**
 * An AsyncTask that runs on the shared thread pool, so tasks run side by side instead of one after
 * another on the serial executor.
 */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
