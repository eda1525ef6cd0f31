/*
 * Contract for a job whose result can be fetched and whose cancellation can be requested.
 */
package com.qihoo.yunpan.core.manager.task;

public interface Task<T> {
    T getResult();

    void cancel();

    boolean isCancelled();
}
