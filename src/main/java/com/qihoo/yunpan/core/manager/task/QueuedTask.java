/*
 * Binds a fixed argument array to a Runnable, so that an executor's plain run() reaches the typed
 * run(Object[]).
 */
package com.qihoo.yunpan.core.manager.task;

/**
 * A Runnable that carries the arguments it was queued with and hands them to run(Object[]).
 */
public abstract class QueuedTask implements Runnable {
    private final Object[] data;

    public QueuedTask(Object... data) {
        this.data = data;
    }

    public abstract void run(Object[] data);

    @Override
    public void run() {
        // The same array reference is handed on every call, so changes made by one run are seen by
        // the next.
        run(data);
    }
}
