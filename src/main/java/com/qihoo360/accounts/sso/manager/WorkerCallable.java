/*
 * Runs a BackgroundTask's work when submitted as a Callable. It marks the task started, drops the
 * thread to background priority, runs doInBackground with the stored params and hands the result
 * to BackgroundTask.finish.
 */
package com.qihoo360.accounts.sso.manager;

import android.os.Process;

class WorkerCallable extends ParamCallable {
    final BackgroundTask task;

    WorkerCallable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        task.started.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = task.doInBackground(super.params);
        return BackgroundTask.finish(task, result);
    }

}
