/*
 * Runs submitted tasks on one background thread, strictly in the order they were submitted, until
 * stop() shuts that thread down. From then on, execute() drops new tasks without any error.
 * isCancelled() reports whether stop() has run.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.phone.activity.AppState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the queues' slow work (building job lists, cleaning tables), run one
 * task after another in the order given.
 */
public class OfflineStore implements Controller {
    private final AppState state;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean stopped = false;

    public OfflineStore(AppState state) {
        this.state = state;
    }

    /** Dropped once stop() has run. */
    public synchronized void execute(Runnable task) {
        // Testing stopped under the same lock that stop() holds means a task never reaches an
        // executor that is already shut down, which would otherwise throw
        // RejectedExecutionException.
        if (!stopped) {
            executor.execute(task);
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        // shutdownNow interrupts the task that is running and discards the queued ones, so work
        // not yet started is lost rather than finished.
        executor.shutdownNow();
    }

    /** stop() has already let the thread go; nothing more to free (GlobalManager.destroy calls this). */
    @Override
    public void release() {
    }

    @Override
    public boolean isCancelled() {
        return stopped;
    }
}
