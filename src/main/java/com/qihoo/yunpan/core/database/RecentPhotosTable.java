/*
 * Keeps the recent-photo list in a table with the same columns as the main node table. It reuses
 * NodeTable's compiled insert, bindNode and readNode for writing and reading. replaceRecent swaps
 * the whole list in one transaction under NodeTable.lock, and reads return at most 300 rows,
 * newest upload time first.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class RecentPhotosTable {
	
	private static final String TABLE_NAME = "nodes_recently_photos_v3";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").
                append(TABLE_NAME).append(" ( ").
                append(Util.pairsToString(NodesTable.CREATE_COLUMNS)).append(')');
        db.execSQL(builder.toString());
    }

	public static void clearRecent(SQLiteDatabase db) {
		db.delete(TABLE_NAME, null, null);
	}
	
	public static Cursor queryRecent(SQLiteDatabase db) {
		// An empty selection matches every row. The caller closes the cursor.
		return db.query(TABLE_NAME, NodeColumns.COLUMNS, "", null, null, null,
				"uploadtime desc limit 0,300");
	}

	/**
	 * Deletes every row and inserts nodes within one transaction, so a failed insert keeps the
	 * previous list. It shares NodeTable.lock, so it never runs at the same time as
	 * NodeTable.replaceChildren.
	 */
	public static void replaceRecent(ArrayList<Node> nodes, SQLiteDatabase db) {
		synchronized (NodeTable.lock) {
			db.beginTransaction();
			try {
				db.delete(TABLE_NAME, "", null);
				SQLiteStatement stmt = NodeTable.compileInsert(TABLE_NAME, db, false);
				for (Node node : nodes) {
					NodeTable.bindNode(node, stmt);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns true only when exactly one row was removed.
	 */
	public static boolean deleteByNid(String nid, SQLiteDatabase db) {
		return db.delete(TABLE_NAME, "nid=?", Util.arrayOf(nid)) == 1;
	}

	/**
	 * Reads the same 300 newest rows as queryRecent, with no filter from pid or search_name.
	 * Entries named ".360SysLib" are skipped, paths are not filled, and any exception yields null.
	 */
	public static ArrayList<Node> listRecent(SQLiteDatabase db, String pid,
			String search_name) {
		Cursor cursor = null;
		try {
			ArrayList<Node> nodelist = new ArrayList<Node>();
			cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS, "", null, null,
					null, "uploadtime desc limit 0,300");

			while (cursor.moveToNext()) {
				Node node = NodeTable.readNode(cursor, null, true);
				node.loaded = true;
				if (node.name.compareToIgnoreCase(".360SysLib") == 0) {
					continue;
				}
				nodelist.add(node);
			}
			return nodelist;
		} catch (Exception e) {
			return null;
		} finally {
			Util.closeCursor(cursor);
		}
	}

}
