/*
 * Keeps one node table for each group and sub-group, named from both ids, and reads and writes a
 * folder's children in it. replaceChildren creates the table and its pid index if needed. It then
 * deletes the parent's old rows and inserts the new list in one transaction, through a compiled
 * insert that bindNode fills column by column. listChildren and getDirVersion query by pid and
 * turn rows into Node objects with readNode, which reads by position in GroupNodeColumns.COLUMNS
 * rather than by name. The tables are created only by replaceChildren, so a read before any write
 * fails, and the reader returns null or 0.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.qihoo.yunpan.core.api.ResponseParser;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class GroupNodeListTable2 {

	/**
	 * Builds the table name from the group id and sub-group id, so each pair gets its own table:
	 * gid "abc" with sub-group 2 gives "group_nodelist_v6_abc_2".
	 */
	private static String getTableName(String gid, int sub_group_id) {
		return new StringBuilder().append("group_nodelist_v6_").append(gid)
				.append("_").append(sub_group_id).toString();
	}

	/**
	 * Returns the children of parent with higher type values first, because of "type desc", so
	 * folders (type 1 in NodeTypes) come before files (type 0). Returns null on any exception,
	 * including a table that replaceChildren has not yet created.
	 */
	public static ArrayList<Node> listChildren(String gid, int sub_group_id,
			Node parent, SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(gid, sub_group_id),
					GroupNodeColumns.COLUMNS, "pid=?",
					Util.arrayOf(String.valueOf(parent.nid)), null,
					null, "type desc");
			ArrayList<Node> nodelist = new ArrayList<Node>(cursor.getCount());
			while (cursor.moveToNext()) {
				Node node = readNode(cursor, null);
				// The group ids and the loaded flag are not stored in the row, so they are set
				// here from the arguments.
				node.gid = gid;
				node.scid = sub_group_id;
				node.loaded = true;
				// The path is built before the name check, so skipped entries still get a path,
				// but it is discarded.
				node.path = ResponseParser.getNodePath(parent, node.name);
				// Entries named ".360SysLib", in any letter case, are left out of the result.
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
	 * Returns the nv value of the first row whose pid equals nid, and so of one child of that
	 * folder. Returns 0 when there is no such row or the query throws.
	 */
	public static long getDirVersion(String gid, int sub_group_id, String nid,
			SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.query(getTableName(gid, sub_group_id),
					GroupNodeColumns.COLUMNS, "pid=?",
					Util.arrayOf(String.valueOf(nid)), null, null,
					null, "1");
			if (cursor.moveToNext()) {
				Node node = readNode(cursor, null);
				return node.nv;
			}

		} catch (Exception e) {
			return 0;
		} finally {
			Util.closeCursor(cursor);
		}

		return 0;
	}

	/**
	 * Maps cursor columns by fixed position, so these indices must follow the order of
	 * GroupNodeColumns.COLUMNS. Column 13 is not read, and nv comes from 9, which is read before 6
	 * to 8. A non-null node is filled in place and returned.
	 */
	private static final Node readNode(Cursor c, Node node) {
		if (node == null) {
			node = new Node();
		}
		
		node.id = c.getLong(0);
		
		node.name = c.getString(1);
		node.type = c.getLong(2);
		node.pid = c.getString(3);
		node.nid = c.getString(4);
		node.fileCategory = c.getInt(5);
		node.nv = c.getLong(9);

        node.modifyTime = c.getLong(6);
        node.createTime = c.getLong(7);
        node.countSize = c.getLong(8);
		
		node.qid = c.getString(10);
		node.extra = c.getString(11);
		node.thumb1 = c.getString(12);
		node.thumb2 = c.getString(14);
		return node;
	}

	/**
	 * Called before every write so that the insert statement compiled next has a table to target.
	 * The column definitions come from GroupNodeListTable.CREATE_COLUMNS.
	 */
	private static void createTable(String gid, int sub_group_id,
			SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ")
				.append(getTableName(gid, sub_group_id)).append(" ( ")
				.append(Util.pairsToString(GroupNodeListTable.CREATE_COLUMNS))
				.append(')');
		db.execSQL(sb.toString());

		final String pid_index = "IDX_pid";
		sb.setLength(0);
		sb.append("CREATE INDEX IF NOT EXISTS ").append(pid_index)
				.append(" ON ").append(getTableName(gid, sub_group_id))
				.append(" ( pid ) ");
		db.execSQL(sb.toString());
	}

	/**
	 * Removes every child row of pid. The result is true only when exactly one row was deleted.
	 */
	private static boolean deleteByPid(String gid, int sub_group_id,
			String pid, SQLiteDatabase db) {
		return db.delete(getTableName(gid, sub_group_id), "pid=?",
				Util.arrayOf(pid)) == 1;
	}

	/**
	 * Synchronized on the class, so two replacements cannot mix their deletes and inserts in the
	 * same table. If any insert throws, the transaction ends without being marked successful, and
	 * the old children remain.
	 */
	public static synchronized void replaceChildren(String gid,
			int sub_group_id, String pid, ArrayList<Node> list,
			SQLiteDatabase db) {
		createTable(gid, sub_group_id, db);
		SQLiteStatement stmt = compileInsert(db, gid, sub_group_id, false);
		db.beginTransaction();
		try {
			deleteByPid(gid, sub_group_id, pid, db);
			for (Node node : list) {
				bindNode(node, stmt);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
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
	 * Bindings are cleared first because the same compiled statement is reused for every node.
	 * node.qid goes to owner_qid and node.extra to owner_name, and both thumbnail times are
	 * written as 0.
	 */
	private static void bindNode(Node node, SQLiteStatement stmt) {
		stmt.clearBindings();
		bindNullableString(stmt, 1, node.name);
		bindNullableString(stmt, 2, node.nid);
		bindNullableString(stmt, 3, node.pid);
		bindNullableString(stmt, 4, node.qid);
		bindNullableString(stmt, 5, node.extra);
		stmt.bindLong(6, node.type);
		stmt.bindLong(7, node.createTime);
		stmt.bindLong(8, node.modifyTime);
		stmt.bindLong(9, node.countSize);
		stmt.bindLong(10, node.nv);
		stmt.bindLong(11, node.fileCategory);
		bindNullableString(stmt, 12, node.thumb1);
		stmt.bindLong(13, 0);
		bindNullableString(stmt, 14, node.thumb2);
		stmt.bindLong(15, 0);
		stmt.execute();
	}

	/**
	 * The placeholder helper returns the column list and the values list as sql[0] and sql[1].
	 * Their order fixes the bind indices used in bindNode. With replace set to false, a plain
	 * insert is built.
	 */
	private static SQLiteStatement compileInsert(SQLiteDatabase db,
			String groupId, int gsubId, boolean replace) {
		String[] sql = Util.buildSqlPlaceholders("name", "nid", "pid", "owner_qid",
				"owner_name", "type", "createtime", "modifytime", "countsize",
				"dir_version", "filecategory", "thumb1", "thumb1time",
				"thumb2", "thumb2time");
		return db.compileStatement(new StringBuilder().append("insert ")
				.append(replace ? "or replace" : "").append(" into ")
				.append(getTableName(groupId, gsubId)).append(sql[0])
				.append("values ").append(sql[1]).toString());
	}
}
