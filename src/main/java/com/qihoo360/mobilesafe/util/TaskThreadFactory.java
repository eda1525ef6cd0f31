/*
 * Names each thread it makes AsyncTask #n, with n counting up from 1 across all threads this
 * factory creates.
 */
package com.qihoo360.mobilesafe.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂类, 生成按序编号的线程
 */
final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
    }
}
