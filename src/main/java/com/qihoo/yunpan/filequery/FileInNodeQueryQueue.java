/*
 * Runs existence checks for album file entries. enqueue wraps a FileEntry in a FileQueryTask,
 * records it in pending and queued, and starts it at once. When a check ends, onTaskFinished drops
 * the task from both collections and starts the first still-idle pending task. If the check
 * returned true, it also remembers the entry's album id. Later enqueues for a remembered album id
 * return immediately until clearCache empties that set.
 */
package com.qihoo.yunpan.filequery;

import com.qihoo.yunpan.core.beans.album.FileEntry;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FileInNodeQueryQueue {
    private static final String TAG = "FileInNodeQueryQueue";

    /**
     * Created on the first getInstance call; every caller then shares its pending list, queued map
     * and album-id cache.
     */
    private static FileInNodeQueryQueue instance;

    public static FileInNodeQueryQueue getInstance() {
        if (instance == null)
            instance = new FileInNodeQueryQueue();
        return instance;
    }

    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;

    /**
     * Tasks in arrival order, except that high-priority tasks are inserted at index 1 so the head
     * keeps its place.
     */
    private ArrayList<FileQueryTask> pending = new ArrayList<>();
    /**
     * Keyed by task id; only the key's presence matters, and the value stored is always true.
     */
    private HashMap<Long, Boolean> queued = new HashMap<>();
    /**
     * Album ids whose check returned true; enqueue skips these.
     */
    private HashSet<Integer> cachedAlbumIds = new HashSet<Integer>();

    private FileInNodeQueryQueue() {

    }

    public void enqueue(FileEntry node) {
        enqueue(node, PRIORITY_NORMAL);
    }

    public void enqueue(FileEntry node, int priority) {
        if (cachedAlbumIds.contains(node.albumId)) {
            Logger.debug(TAG, "cached photoalbum id " + node.albumId);
            return;
        }
        FileQueryTask task = new FileQueryTask(this, node);
        // A non-null value means a task with the same id is still queued, so the new task is
        // dropped without starting.
        Boolean v = queued.get(task.getId());
        if (v != null)
            return;
        // Example: with pending [A, B], a high-priority C gives [A, C, B]; with pending [A] it
        // gives [A, C]; with pending empty it goes first.
        if (pending.size() == 0 || priority == PRIORITY_NORMAL)
            pending.add(task);
        else
            pending.add(1, task);
        queued.put(task.getId(), true);
        // Starts immediately; start does nothing unless the task is still idle.
        task.start();
    }

    public void remove(FileQueryTask task) {
        queued.remove(task.getId());
        pending.remove(task);
    }

    /**
     * Removing first frees the task's id in queued before the next task starts; the album id is
     * cached only after that.
     */
    public void onTaskFinished(FileQueryTask task, boolean finished, FileEntry fileNode) {
        remove(task);
        startNext();
        cacheAlbumId(finished, fileNode);
    }

    private void cacheAlbumId(boolean finished, FileEntry fileNode) {
        if (finished) {
            Logger.debug(TAG, "add photoalbum id to cache" + fileNode.albumId);
            cachedAlbumIds.add(fileNode.albumId);
        }
    }

    private void startNext() {
        if (pending.size() > 0) {
            FileQueryTask task = findReadyTask();
            if (task != null)
                task.start();
        }
    }

    /**
     * Returns the first IDLE task in pending order, skipping running or done ones, or null if none
     * are idle.
     */
    private FileQueryTask findReadyTask() {
        for (int i = 0, size = pending.size(); i < size; i++) {
            FileQueryTask task = pending.get(i);
            if (task.getState() == FileQueryTask.STATE_IDLE)
                return task;
        }
        return null;
    }

    public void clearCache() {
        Logger.debug(TAG, "clear mCacheCloudFile cache");
        cachedAlbumIds.clear();
    }
}
