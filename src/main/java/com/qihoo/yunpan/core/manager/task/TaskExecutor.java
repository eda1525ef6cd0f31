/*
 * Keeps one process-wide map from names to executor pools and a second map from names to the
 * futures each pool has accepted. All methods are synchronized on the single instance, so
 * registering, submitting and cancelling for any name are serialized against each other.
 */
package com.qihoo.yunpan.core.manager.task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * App-wide registry of named executors. Managers register a pool under a name, run tasks on it by
 * that name, cancel what a group still runs, and remove the pool when they stop.
 */
public class TaskExecutor {
    /**
     * Created lazily under the class lock by getInstance and never cleared.
     */
    private static TaskExecutor instance;

    private final HashMap<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
    /**
     * Futures per pool name; execute() prunes the finished ones, and cancelAll() or
     * removeExecutor() discard the whole set.
     */
    private final HashMap<String, HashSet<Future<?>>> futures = new HashMap<String, HashSet<Future<?>>>();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized void registerExecutor(String name, ExecutorService executor) {
        ExecutorService old = executors.put(name, executor);
        // Registering a different pool under an existing name shuts the old one down at once.
        // Registering the same pool again leaves it running.
        if (old != null && old != executor) {
            old.shutdownNow();
        }
    }

    /**
     * Cancels what the group still runs and shuts its pool down.
     */
    public synchronized void removeExecutor(String name) {
        // Cancelling first interrupts the group's tasks before the pool is dropped; the
        // shutdownNow that follows then stops anything submitted but not tracked.
        cancelAll(name);
        ExecutorService executor = executors.remove(name);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /**
     * Runs the task on the named pool. A task for a name with no pool (removed or never registered)
     * is dropped.
     */
    public synchronized void execute(String name, Runnable task) {
        ExecutorService executor = executors.get(name);
        // A pool that was shut down elsewhere but is still registered would throw
        // RejectedExecutionException on submit, so its tasks are dropped the same way as those for
        // an unknown name.
        if (executor == null || executor.isShutdown()) {
            return;
        }
        HashSet<Future<?>> running = futures.get(name);
        if (running == null) {
            running = new HashSet<Future<?>>();
            futures.put(name, running);
        }
        // Finished futures are removed before each new submit, so the set holds only live work.
        // With 3 done and 1 running, the set shrinks to 1 and then holds 2 after the add.
        for (Iterator<Future<?>> it = running.iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
        running.add(executor.submit(task));
    }

    /**
     * Cancels (interrupting) every task of the group that has not finished; the pool stays usable.
     */
    public synchronized void cancelAll(String name) {
        // Removing the set means the next execute for this name starts a new, empty one.
        HashSet<Future<?>> running = futures.remove(name);
        if (running != null) {
            for (Future<?> f : running) {
                f.cancel(true);
            }
        }
    }
}
