/*
 * Implements Task's cancellation as a plain flag that cancel() sets and isCancelled() reads;
 * subclasses supply getResult().
 */
package com.qihoo.yunpan.core.manager.task;

public abstract class CancelableTask<T> implements Task<T> {
    private boolean cancelled = false;

    @Override
    public abstract T getResult();

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
