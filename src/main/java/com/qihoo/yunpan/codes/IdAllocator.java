/*
 * Maps task paths to ids under one lock, so all three calls may come from any thread.
 */
package com.qihoo.yunpan.codes;

import java.util.HashMap;

/**
 * Gives each running task, keyed by its path, an id of its own, and forgets it when the task is
 * removed.
 */
public class IdAllocator {
    private final HashMap<String, Long> tasks = new HashMap<String, Long>();
    private long nextId = 1;

    /**
     * Asking again for a known path returns its first id; ids count up from 1 and are not reused
     * after a removal.
     */
    public synchronized long addTask(String path) {
        Long id = tasks.get(path);
        if (id == null) {
            id = nextId++;
            tasks.put(path, id);
        }
        return id;
    }

    public synchronized void removeTask(String path) {
        tasks.remove(path);
    }

    /** Forgets the task that was given this id. */
    public synchronized void cancelTask(long id) {
        tasks.values().remove(id);
    }
}
