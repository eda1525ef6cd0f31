/*
 * Runs task callbacks on the Looper it is built with: each message carries a TaskResult, and its
 * what code chooses between finishing the task with one result and passing progress values on.
 */
package com.qihoo360.mobilesafe.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 内部Handler
 */
class InternalHandler extends Handler {

    /**
     * 构造方法
     */
    public InternalHandler(final Looper pLooper) {
        super(pLooper);
    }

    /**
     * 处理任务结果和进度消息.
     */
    @Override
    public void handleMessage(final Message pMessage) {
        // obj must be a TaskResult; any other object fails this cast.
        TaskResult result = (TaskResult) pMessage.obj;
        switch (pMessage.what) {
            // 任务执行结束
            case 1:
                // There is only one result
                result.task.finish(result.data[0]);
                break;

            // 任务执行中
            case 2:
                // data 是进度数据
                result.task.onProgressUpdate(result.data);
                break;
            default:
                break;
        }
    }
}
