/*
 * Holds one FileEntry check and its state, plus static SQLite lookups on the nodes_v3 table. start
 * moves an idle task to running and launches a CheckFileTask. That task later sets the state to
 * done and reports back to the owning FileInNodeQueryQueue. Except for queryNodes, the static
 * helpers bind name arguments, close their cursor in a finally block, and on any exception print
 * the stack trace. They then return their default: false, an empty list or null.
 */
package com.qihoo.yunpan.filequery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.album.FileEntry;
import com.qihoo.yunpan.core.database.NodeColumns;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.util.ArrayList;

public class FileQueryTask {
    /**
     * States only move forward here: IDLE until start, RUNNING while CheckFileTask works, DONE
     * once it reports.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Package-private so CheckFileTask can read the entry and the queue directly.
     */
    FileEntry fileNode;
    FileInNodeQueryQueue queue;
    private boolean finished = false;
    private Exception error = null;
    protected boolean paused = false;
    /**
     * Written by start and by CheckFileTask.onFileChecked.
     */
    int state = STATE_IDLE;

    public FileQueryTask(FileInNodeQueryQueue queue, FileEntry node) {
        this.queue = queue;
        this.fileNode = node;
    }

    public int getState() {
        return state;
    }

    public boolean isFinished() {
        return finished;
    }

    public Exception getError() {
        return error;
    }

    // Every task reports id 0, so the queue holds at most one task at a time.
    public long getId() {
        return 0;
    }

    public void start() {
        // This guard means a task launches at most one CheckFileTask, even though enqueue and
        // startNext both call start.
        if (getState() == STATE_IDLE) {
            state = STATE_RUNNING;
            new CheckFileTask(this).executeParallel();
        }
    }


    /**
     * True when any row with filecategory 1 has exactly this name.
     */
    public static boolean existsByName(SQLiteDatabase db, String name) {
        boolean r = false;
        Cursor c = null;
        String selection = "filecategory=1 and name=?";
        try {
            c = db.query("nodes_v3", NodeColumns.COLUMNS, selection, new String[] { name }, null, null, null);
            r = c.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    /**
     * Returns type-1 rows whose pid matches and whose name differs from the given one, keeping
     * only names that start with the literal prefix below. With a single argument, "not in (?)"
     * acts as "!=".
     */
    public static ArrayList<Node> findPhoneFolderChildren(SQLiteDatabase db, String name, String pid) {
        ArrayList<Node> ret = new ArrayList<>();
        String selection = "type in (1) and name not in (?) and pid = (?)";
        Cursor c = null;
        try {
            c = db.query("nodes_v3", NodeColumns.COLUMNS, selection, new String[] { name, pid }, null, null, null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    Node n = NodeTable.readNode(c, null, true);
                    if (n.name.startsWith("手机")) {
                        ret.add(n);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * The long size is written into the SQL text while both names are bound, and a row matching
     * either name counts. Example: size 2048 gives "countsize=2048 and filecategory in (1,4) and
     * name in (?,?)".
     */
    public static boolean existsSameFile(SQLiteDatabase db, String filepath, String name, long size) {
        boolean r = false;
        Cursor c = null;
        String selection = "countsize=" + size + " and filecategory in (1,4) and name in (?,?)";
        try {
            c = db.query("nodes_v3", NodeColumns.COLUMNS, selection, new String[] { name, filepath }, null, null, null);
            r = c.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return r;
    }

    /**
     * Resolves pid through the session manager, then lists children of the given category. No
     * catch block here, so exceptions reach the caller.
     */
    public static ArrayList<Node> queryNodes(SQLiteDatabase db, String pid, int mFileCategoryType) {
        return NodeTable.listChildrenByCategory(
                GlobalManager.getInstance().getSessionManager().resolvePath(pid),
                db, mFileCategoryType);
    }

    /**
     * Returns the first type-1 row with this name, or null. With no ORDER BY, which of several
     * matches comes first is not defined.
     */
    public static Node findFileByName(SQLiteDatabase db, String name) {
        Node n = null;
        String selection = "type in (1) and name in (?)";
        Cursor c = null;
        try {
            c = db.query("nodes_v3", NodeColumns.COLUMNS, selection, new String[] { name }, null, null, null);
            if (c.getCount() > 0 && c.moveToNext()) {
                n = NodeTable.readNode(c, null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return n;
    }

    /**
     * Same lookup as findFileByName, but it filters on filecategory 1 or 4 instead of type 1.
     */
    public static Node findFirstFileByName(SQLiteDatabase db, String filename) {
        Cursor c = null;
        Node n = null;
        String selection = "filecategory in (1,4) and name in (?)";
        try {
            c = db.query("nodes_v3", NodeColumns.COLUMNS, selection, new String[] { filename }, null, null, null);
            if (c.getCount() > 0 && c.moveToNext()) {
                n = NodeTable.readNode(c, null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return n;
    }
}
