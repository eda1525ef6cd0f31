/*
 * Mirrors cloud node changes into NodeTable through the writable per-user database. Every write
 * holds NodeTable.lock, so it cannot interleave with other code that locks the same object. Upload
 * results are routed through the same insert as created nodes.
 */
package com.qihoo.yunpan.core.manager.media;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.database.DbHelper;
import com.qihoo.yunpan.core.database.NodeTable;

/**
 * Keeps the local node cache (NodeTable of the per-user database) in step with changes the app
 * makes on the cloud: created, deleted, moved and renamed nodes, and files that finished uploading.
 */
public class MediaCallback {
    private final DbHelper dbHelper;

    public MediaCallback(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void onNodeCreated(Node node) {
        // The lock spans the whole write, so no reader that shares this lock sees a half-applied
        // change.
        synchronized (NodeTable.lock) {
            NodeTable.insertNode(node, dbHelper.writableDatabase());
        }
    }

    /**
     * Drops the node and the cached listing of its children.
     */
    public void onNodeDeleted(Node node) {
        synchronized (NodeTable.lock) {
            // Both deletes run under one lock hold, so no other holder of the lock can observe the
            // node gone while its children are still cached.
            NodeTable.deleteByNid(node.nid, dbHelper.writableDatabase());
            NodeTable.clearChildren(node.nid, dbHelper.writableDatabase());
        }
    }

    /**
     * The node left its cached parent; the destination's listing is read again when it is next
     * loaded.
     */
    public void onNodeMoved(Node node) {
        synchronized (NodeTable.lock) {
            // Only the cached row is removed; no row is written for the new location, so it
            // appears once the new parent's listing is loaded again.
            NodeTable.deleteByNid(node.nid, dbHelper.writableDatabase());
        }
    }

    public void onNodeRenamed(Node node, String newName) {
        synchronized (NodeTable.lock) {
            NodeTable.renameByNid(node.nid, newName, dbHelper.writableDatabase());
        }
    }

    /**
     * The server may return no node for an upload; nothing is cached then.
     */
    public void onFileUploaded(Node node) {
        // A null node skips onNodeCreated, which would otherwise pass null to
        // NodeTable.insertNode.
        if (node != null) {
            onNodeCreated(node);
        }
    }
}
