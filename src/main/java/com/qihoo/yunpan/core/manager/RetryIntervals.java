package com.qihoo.yunpan.core.manager;

/**
 * <p>Title: RetryIntervals.java</p>
 * <p/>
 * <p>Description: 重试的 时间间隔</p>
 *
 */
public interface RetryIntervals {
    /**
     * Interface fields are implicitly static and final, so these are inlined at use sites.
     */
    final int INTERVAL_500 = 500;
    final int INTERVAL_1000 = 1000;
    final int INTERVAL_5000 = 5000;
}
