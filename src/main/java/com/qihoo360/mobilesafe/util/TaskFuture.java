/*
 * FutureTask wrapper that hands a task's outcome back to its Task once the callable completes or
 * is cancelled.
 */
package com.qihoo360.mobilesafe.util;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 任务封装对象
 */
class TaskFuture extends FutureTask {
    /**
     * 被封装的任务
     */
    final Task task;

    /**
     * 构造函数
     * 
     * @param pTask 要被封装的任务
     * @param pCallable 任务调用的回调对象
     */
    TaskFuture(final Task pTask, final Callable pCallable) {
        super(pCallable);
        task = pTask;
    }

    /**
     * 执行结束或被取消后投递结果
     */
    @Override
    protected void done() {
        try {
            // done runs after completion, so get() returns at once; a cancelled run reports null,
            // and a failure inside the callable is rethrown with its cause.
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException(
                    "An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
