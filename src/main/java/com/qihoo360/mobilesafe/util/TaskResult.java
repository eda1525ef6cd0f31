/*
 * Pairs a task with the values sent in one handler message, either its single result or its
 * progress values.
 */
package com.qihoo360.mobilesafe.util;

/**
 * 任务结果或进度数据的封装类
 */
class TaskResult<Data> {
    /**
     * 运行的任务
     */
    final Task task;

    /**
     * 任务的结果或进度数据
     */
    final Data[] data;

    /**
     * 构造函数
     */
    TaskResult(final Task pTask, final Data... pData) {
        task = pTask;
        data = pData;
    }
}
