/*
 * One static flag behind a getter and a setter; it is volatile, so a change made on one thread is
 * seen by the next read on any other.
 */
package com.qihoo.yunpan.core.common;

/**
 * Whether a logout skips the "yunpan.finish" broadcast that closes the open screens. Off unless a
 * host that keeps its screens open on logout turns it on.
 */
public class FinishPolicy {
    private static volatile boolean skipFinish = false;

    public static boolean shouldSkipFinish() {
        return skipFinish;
    }

    public static void setSkipFinish(boolean skip) {
        skipFinish = skip;
    }
}
