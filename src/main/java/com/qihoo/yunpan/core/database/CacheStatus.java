/*
 * Names the status values 0 and 1, which TransferDao counts as idle and running tasks.
 */
package com.qihoo.yunpan.core.database;

public final class CacheStatus {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
}
