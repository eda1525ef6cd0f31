package com.qihoo360.mobilesafe.util;

/**
 * 异步任务执行的状态.
 */
public enum Status {
    /**
     * 待定: 任务尚未开始执行.
     */
    PENDING,

    /**
     * 运行中: 任务正在执行.
     */
    RUNNING,

    /**
     * 完成: 任务已经完成执行.
     */
    FINISHED,
}
