/*
 * Stores the user's file tree as one row per node in nodes_v3, with rows linked to their folder
 * through pid. Readers query by pid or nid and turn rows into Node objects through readNode, which
 * reads by position in NodeColumns.COLUMNS. collectTree, fillPath and collectDescendantIds walk
 * the tree by repeating these lookups. Writers replace all children of a folder at once inside a
 * transaction, and this is serialized on the shared lock that RecentPhotosTable also uses.
 * compileInsert and bindNode are public so that the other table with the same layout can reuse
 * them.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.ResponseParser;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.FileResolver;
import com.qihoo.yunpan.core.util.Checker;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;

public class NodeTable {

	private static final String dbTag = "db";

	private static final String TABLE_NAME = "nodes_v3";

	/**
	 * Used by queryByPid, whose cursor carries only the name and size of each child.
	 */
	public static final String[] summaryColumns = new String[] { 
			"name", 
			"countsize",
			};

	/**
	 * Held by replaceChildren here and by RecentPhotosTable.replaceRecent, so that replacements in
	 * both tables run one at a time.
	 */
	public static final Object lock = new Object();

	public static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append(" ( ").append(Util.pairsToString(NodesTable.CREATE_COLUMNS))
				.append(')');
		db.execSQL(sb.toString());
		
		sb.setLength(0);
		// Gives pid lookups, which almost every query here uses, an index.
		sb.append("CREATE INDEX IF NOT EXISTS ").append("IDX_pid").append(" ON ")
				.append(TABLE_NAME).append(" ( ").append("pid").append(" ) ");
		db.execSQL(sb.toString());

		// main table.
		try {
			sb.setLength(0);
			sb.append("CREATE TABLE IF NOT EXISTS ").append("main")
					.append(" ( ")
					.append(Util.pairsToString(Util.arrayOf(new String[] { 
							"_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 
							"name",
							"TEXT", 
							"nid", 
							"TEXT", 
							"type", 
							"TEXT", 
							"qid", 
							"TEXT", 
							"pid",
							"TEXT", 
							"createtime", 
							"TEXT", 
							"modifytime",
							"INTEGER",
							"mtime", 
							"TEXT", 
							"attribute", 
							"TEXT", 
							"countsize",
							"TEXT", 
							"filehash", 
							"TEXT", 
							"ver", 
							"TEXT", 
							"nv",
							"TEXT",
							"filecategory",
							"TEXT",
							"status", 
							"TEXT", 
							"favorite", 
							"TEXT", 
							"scid",
							"TEXT",
							"thumb1",
							"TEXT",
							"thumb1token", 
							"TEXT", 
							"thumb1time", 
							"INTEGER", 
							"thumb1cached",
							"INTEGER",
							"thumb2",
							"TEXT",
							"thumb2token", 
							"TEXT", 
							"thumb2time", 
							"INTEGER", 
							"thumb2cached",
							"INTEGER"
							})))
					.append(')');
			db.execSQL(sb.toString());
			db.execSQL("DELETE FROM main");
		} catch (Exception e) {
		}
	}

    public static void clearNodes(SQLiteDatabase db){
        db.delete(TABLE_NAME, null, null);
    }
	
	/**
	 * Counts the children of pid that have filecategory 1, not all children. count() always
	 * returns a row, so moveToFirst is not checked.
	 */
	public static long countByPid(String pid, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("select count(_id) from ").append(TABLE_NAME).append(" where pid=? and (filecategory=1)");
			cursor = db.rawQuery(sb.toString(),
					Util.arrayOf(String.valueOf(pid)));
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			Util.closeCursor(cursor);
		}
	}

	/**
	 * Rows come back in the database's own order, with no sort clause. Entries named ".360SysLib"
	 * are skipped, and any exception yields null instead of a list.
	 */
	public static ArrayList<Node> listChildren(Node parent, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			ArrayList<Node> nodelist = new ArrayList<Node>();
			cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS,
					"pid=?", Util.arrayOf(String.valueOf(parent.nid)), null,
					null, null);
			while (cursor.moveToNext()) {
				Node node = readNode(cursor, null, true);
				node.loaded = true;
				node.path = ResponseParser.getNodePath(parent, node.name);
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

	/**
	 * Same as listChildren, except that the category is added to the SQL text as an int and only
	 * children of that category are kept.
	 */
	public static ArrayList<Node> listChildrenByCategory(Node parent,
			SQLiteDatabase db, int category) {
		Cursor cursor = null;
		try {
			ArrayList<Node> nodelist = new ArrayList<Node>();
			cursor = db.query(
					TABLE_NAME,
					NodeColumns.COLUMNS,
					"pid=? and filecategory=" + category,
					Util.arrayOf(String.valueOf(parent.nid)), null, null, null);
			while (cursor.moveToNext()) {
				Node node = readNode(cursor, null, true);
				node.loaded = true;
				node.path = ResponseParser.getNodePath(parent, node.name);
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

	/**
	 * Reads one child of pid and returns its update key. The result is "" when there is no child,
	 * when the key is null, or when the query throws.
	 */
	public static String getFirstUpdateKey(String pid, SQLiteDatabase db) {
		Cursor cursor = null;
		String uk = "";
		try {
			cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS, "pid=?",
					Util.arrayOf(String.valueOf(pid)), null, null, null, "1");
			if (cursor.moveToNext()) {
				Node node = readNode(cursor, null, false);
				uk = node.updateKey;
				if (uk == null) {
					uk = "";
				}
			}
		} catch (Exception e) {
		} finally {
			Util.closeCursor(cursor);
		}

		return uk;
	}

	/**
	 * Appends to list every file (type 0) under nid, depth first when recursive is set. Folders
	 * are gathered first and the cursor is closed before descending, so only one cursor per level
	 * is open. When checker returns false, only the current call returns; callers higher up ask
	 * the checker again before each further folder.
	 */
	public static void collectTree(String nid, ArrayList<Node> list,
			boolean recursive, boolean add_path, SQLiteDatabase db,
			Checker checker) {

		Cursor cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS, "pid=?",
				Util.arrayOf(String.valueOf(nid)), null, null, null);

		ArrayList<Node> dirs = null;
		if (recursive) {
			dirs = new ArrayList<Node>();
		}

		try {
			FileResolver resolver = new FileResolver(db);
			while (cursor.moveToNext()) {
				Node node = readNode(cursor, null, true);
				if (node.type == 0) {
					list.add(node);
					// A path is resolved through FileResolver only when add_path is set and the
					// row gives none.
					if (add_path && TextUtils.isEmpty(node.path)) {
						node.path = FileResolver.toPathString(resolver
								.listAncestors(node));
					}

					if (checker != null) {
						if (!checker.check(node.name, list.size())) {
							return;
						}
					}

				} else if (recursive) {
					dirs.add(node);
				}
			}
		} finally {
			Util.closeCursor(cursor);
		}

		if (!recursive || dirs.size() == 0) {
			return;
		}

		for (Node node : dirs) {
			if (checker != null) {
				if (!checker.check(node.name, list.size())) {
					return;
				}
			}
			collectTree(node.nid, list, recursive, add_path, db, checker);
		}
	}

	/**
	 * Fills out when it is given and otherwise a new Node. Returns null, and leaves out untouched,
	 * when no row has that nid.
	 */
	public static Node findByNid(String nid, SQLiteDatabase db, Node out) {
		Node node = null;
		Cursor cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS,
				"nid=?", Util.arrayOf(String.valueOf(nid)), null, null, null);
		try {
			if (cursor.moveToNext()) {
				if (out == null) {
					node = new Node();
				} else {
					node = out;
				}
				readNode(cursor, node, true);
				return node;
			}
		} finally {
			Util.closeCursor(cursor);
		}

		return null;
	}

	/**
	 * Goes through replaceChildren with an empty list, so the delete runs under the same lock and
	 * transaction.
	 */
	public static void clearChildren(String pid, SQLiteDatabase db) {
		replaceChildren(pid, new ArrayList<Node>(), db);
	}

	/**
	 * Deletes pid's rows and inserts nodes inside one transaction. If an insert throws, the delete
	 * is rolled back as well.
	 */
	public static void replaceChildren(String pid, ArrayList<Node> nodes,
			SQLiteDatabase db) {
		synchronized (lock) {
			db.beginTransaction();
			try {
				db.delete(TABLE_NAME, "pid=?", Util.arrayOf(pid));
				SQLiteStatement stmt = compileInsert(TABLE_NAME, db, false);
				for (Node node : nodes) {
					bindNode(node, stmt);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Builds an absolute path by prepending ancestor names until a pid is empty or "0", or until a
	 * parent row is missing. Example: "a.txt" in folder "docs" whose pid is "0" gives
	 * "/docs/a.txt".
	 */
	public static void fillPath(Node node, SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append('/').append(node.name);
		if (TextUtils.isEmpty(node.pid) || "0".equals(node.pid)) {
			node.path = sb.toString();
			return;
		}

		Node parent = NodeTable.findByNid(node.pid, db, null);
		while (parent != null) {
			sb.insert(0, parent.name).insert(0, '/');
			String nid = parent.pid;
			if (TextUtils.isEmpty(nid) || "0".equals(nid)) {
				break;
			}
			parent = NodeTable.findByNid(nid, db, null);
		}
		node.path = sb.toString();
	}

	/**
	 * The caller must close the returned cursor.
	 */
	public static Cursor queryByPid(String pid, SQLiteDatabase up_db) {
		return up_db.query(TABLE_NAME, summaryColumns, "pid=?",
				Util.arrayOf(String.valueOf(pid)), null, null, null);
	}

	/**
	 * The ids are put inline into an IN list, not bound as arguments. Ids with no matching row are
	 * left out of the result.
	 */
	public static ArrayList<Node> findByNids(ArrayList nids, SQLiteDatabase db) {
		Cursor cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS, "nid in "
                + Util.toSqlInList(nids), null, null, null, null);
		ArrayList<Node> list = new ArrayList<Node>();
		try {
			while (cursor.moveToNext()) {
				list.add(readNode(cursor, new Node(), true));
			}
		} finally {
			Util.closeCursor(cursor);
		}

		return list;
	}

	/**
	 * Returns one page of type '0' rows (files in NodeTypes), newest nv first, leaving out the
	 * seven names in specials. start and count become the SQL limit, so start 20 with count 10
	 * gives rows 21 to 30.
	 */
	public static ArrayList<Node> listUserFolders(SQLiteDatabase db,
			int start, int count) {
		String[] specials = new String[] { "0.\u65b0\u624b\u4ecb\u7ecd.png",
				"1.\u5907\u4efd\u7167\u7247.png",
				"2.\u5907\u4efd\u901a\u8baf\u5f55.png",
				"3.\u624b\u673a\u7535\u8111\u540c\u6b65.png",
				"4.\u5728\u7ebf\u770b\u89c6\u9891.png",
				"5.\u6587\u4ef6\u5171\u4eab\u7fa4.png",
				"6.\u8d85\u5927\u7a7a\u95f4.png" };

		Cursor cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS,
				"type='0' and name not in " + Util.toSqlInArray(specials), null,
				null, null, "nv desc limit " + start + ", " + count);

		ArrayList<Node> nodes = null;
		try {
			nodes = new ArrayList<Node>(cursor.getCount());
			while (cursor.moveToNext()) {
				nodes.add(readNode(cursor, null, true));
			}
		} finally {
			Util.closeCursor(cursor);
		}

		return nodes;
	}

	/**
	 * The name is escaped into the SQL text while pid is bound. A null name becomes the text
	 * "null". Only the first match is returned.
	 */
	public static Node findByPidAndName(String pid, String name,
			SQLiteDatabase db) {
		Cursor cursor = db.query(TABLE_NAME, NodeColumns.COLUMNS,
				"pid=? AND name="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(name)),
				Util.arrayOf(String.valueOf(pid)), null, null, null);
		try {
			if (cursor.moveToNext()) {
				return readNode(cursor, null, true);
			}
		} finally {
			Util.closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Walks the folder tree level by level and returns the nids of the given
	 * folder and all of its sub-folders.
	 */
	public static HashSet<String> collectDescendantIds(Node folder,
			String filter_ext, SQLiteDatabase up_db) {
		Cursor cursor = null;
		String table = TABLE_NAME;
		HashSet<String> nids = new HashSet<String>(30);
		HashSet<String> folder_nids = new HashSet<String>();
		folder_nids.add(folder.nid);
		String where = "type=1 and pid in "
                + Util.toSqlInList(folder_nids);
		if (filter_ext != null) {
			where = where + " and name like "
					+ DatabaseUtils.sqlEscapeString(filter_ext + "%");
		}

		String[] columns = Util.arrayOf("nid");
		while (folder_nids.size() > 0) {
			nids.addAll(folder_nids);
			try {
				cursor = up_db.query(table, columns, where, null, null, null,
						null);
				folder_nids.clear();
				while (cursor.moveToNext()) {
					folder_nids.add(cursor.getString(0));
				}
				where = "type=1 and pid in "
                        + Util.toSqlInList(folder_nids);
			} finally {
				Util.closeCursor(cursor);
			}
		}

		return nids;
	}

	/**
	 * Returns the files directly inside the folder or any folder below it, newest modifytime
	 * first. With no categories given, files of every category are returned. The caller closes the
	 * cursor.
	 */
	public static Cursor queryFilesInTree(Node folder, SQLiteDatabase up_db,
			int... categories) {
		HashSet<String> nids = collectDescendantIds(folder, null, up_db);
		String where = "type=" +  NodeTypes.TYPE_FILE 
				+ " and pid in "+ Util.toSqlInList(nids);
		if (categories.length > 0) {
			where = where + " and filecategory in "
					+ Util.intsToParenthesizedList(categories);
		}
		return up_db.query(TABLE_NAME, NodeColumns.COLUMNS, where, null, null, null,
				"modifytime desc");
	}

	/**
	 * Changes only the name column. Paths stored or computed elsewhere are not updated.
	 */
	public static void renameByNid(String nid, String newName, SQLiteDatabase db) {
		ContentValues values = new ContentValues(1);
		values.put("name", newName);
		db.update(TABLE_NAME, values, "nid=?",
				Util.arrayOf(String.valueOf(nid)));
	}

	/**
	 * The first six columns are read with a running index, and the rest by fixed positions. All of
	 * them must follow the order of NodeColumns.COLUMNS. The times, size and mtime are filled only
	 * when extra is true; otherwise those fields keep whatever node already held.
	 */
	public static final Node readNode(Cursor c, Node node, boolean extra) {
		if (node == null) {
			node = new Node();
		}

		int index = 0;
		node.id = c.getLong(index++);
		node.name = c.getString(index++);
		node.type = c.getLong(index++);
		node.pid = c.getString(index++);
		node.nid = c.getString(index++);
        node.fileCategory = c.getInt(index++);

		node.version = c.getLong(10); // version
		node.updateKey = c.getString(13); // update_key
        node.fileHash = c.getString(12);

        node.nv = c.getLong(11);

		if (extra) {
			node.countSize = c.getLong(9);
			node.mtime = c.getString(8);
			node.modifyTime = c.getLong(6);
			node.createTime = c.getLong(7);
		}

		return node;
	}

	/**
	 * Returns true only when exactly one row was removed.
	 */
	public static boolean deleteByNid(String nid, SQLiteDatabase db) {
		return db.delete(TABLE_NAME, "nid=?", Util.arrayOf(nid)) == 1;
	}

	
    /**
     * Null strings are left out of values, so those columns get their table defaults. Returns the
     * new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public static long insertNode(Node node, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        if (node.name != null) {
            values.put("name", node.name);
        }
        if (node.nid != null) {
            values.put("nid", node.nid);
        }
        if (node.pid != null) {
            values.put("pid", node.pid);
        }
        if (node.fileHash != null) {
            values.put("filehash", node.fileHash);
        }
        values.put("type", node.type);
        values.put("createtime", node.createTime);
        values.put("modifytime", node.modifyTime);
        values.put("uploadtime", node.mtime);
        values.put("countsize", node.countSize);
        values.put("version", node.version);
        values.put("filecategory", node.fileCategory);
        values.put("nv", node.nv);
        values.put("update_key", node.updateKey);
        return db.insert(TABLE_NAME, null, values);
    }

	private static void bindNullableString(SQLiteStatement stmt, int index,
			String str) {
		if (str != null) {
			stmt.bindString(index, str);
		} else {
			stmt.bindNull(index);
		}
	}
	
	/**
	 * Index k binds the k-th column named in compileInsert, so both lists must change together.
	 * Bindings are cleared because callers reuse one statement for many nodes.
	 */
	public static void bindNode(Node node, SQLiteStatement stmt) {
		stmt.clearBindings();
		bindNullableString(stmt, 1, node.name);
		bindNullableString(stmt, 2, node.nid);
		bindNullableString(stmt, 3, node.pid);
		stmt.bindLong(4, node.createTime);
		stmt.bindLong(5, node.modifyTime);
		bindNullableString(stmt, 6, node.mtime);
		stmt.bindLong(7, node.countSize);
		bindNullableString(stmt, 8, node.fileHash);
		stmt.bindLong(9, node.version);
		stmt.bindLong(10, node.nv);
		stmt.bindLong(11, node.type);
        stmt.bindLong(12, node.fileCategory);
		bindNullableString(stmt, 13, node.updateKey);
		 
		stmt.execute();
	}
	
	/**
	 * The statement names its table through tableName, so RecentPhotosTable can use it with its
	 * own table. sql[0] holds the column list and sql[1] the placeholders.
	 */
	public static SQLiteStatement compileInsert(String tableName,
			SQLiteDatabase db, boolean replace) {
		String[] sql = Util.buildSqlPlaceholders("name", "nid", "pid",
				"createtime", "modifytime", "uploadtime", "countsize", "filehash",
				"version", "nv", "type", "filecategory", "update_key");
		return db.compileStatement(new StringBuilder().append("insert ")
				.append(replace ? "or replace" : "").append(" into ")
				.append(tableName).append(sql[0]).append("values ")
				.append(sql[1]).toString());
	}

}
