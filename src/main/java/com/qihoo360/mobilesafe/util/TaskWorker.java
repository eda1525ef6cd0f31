/*
 * Callable run on a worker thread: it marks the task as invoked, lowers the thread to background
 * priority, runs doInBackground with the stored params, and returns what postResult gives back.
 */
package com.qihoo360.mobilesafe.util;

/**
 * 任务执行时的运行类
 */
class TaskWorker extends TaskCallable {
    /**
     * 需要执行的任务
     */
    final Task task;

    /**
     * 构造方法
     * 
     * @param pTask 需要被执行的任务
     */
    TaskWorker(final Task pTask) {
        super();
        task = pTask;
    }

    /**
     * 调用任务的成员方法
     */
    @Override
    public Object call() {
        task.taskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
