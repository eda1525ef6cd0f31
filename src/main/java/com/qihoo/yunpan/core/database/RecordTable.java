/*
 * Stores several record kinds in one generic table told apart by a type column, with data in
 * string_field_1 to string_field_7. Type 1 rows hold a resource list that replaceAll swaps out
 * wholesale. Type 12 rows hold save-size totals that addSaveInfo accumulates by matching
 * string_field_1 to 3, and sumByFields reads one back. The remaining methods query, list or delete
 * rows by type.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.ResourceInfo;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

/**
 * Every query here returns CommonColumns.allColumns, so the numeric column indexes read in this
 * class depend on the order of that array.
 */
public class RecordTable {

	private String tableName;

	public RecordTable(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 查询全部type=1的字段
	 */
	public Cursor queryTypeOne(final SQLiteDatabase sdb) {
		return sdb.query(tableName, CommonColumns.allColumns, "type=?", Util.arrayOf("1"), null, null,
				null);
	}

	/**
	 * 查询指定type的的字段,并且按照id的降序排列
	 */
	public Cursor queryByTypeDesc(final String type, SQLiteDatabase sdb) {
		return sdb.query(tableName, CommonColumns.allColumns, "type=?", Util.arrayOf(type), null, null,
				"id desc");
	}

	/**
	 * 查询n条指定type的的字段,并且按照id的降序排列
	 */
	public Cursor queryByTypeLimit(final String type, final long count, SQLiteDatabase sdb) {
		// The count is appended to the order-by text; e.g. count 20 gives the 20 highest-id rows
		// of that type.
		return sdb.query(tableName, CommonColumns.allColumns, "type=?", Util.arrayOf(type), null, null,
				"id desc" + " limit 0," + count);
	}

	/**
	 * 对整张表的 string_field_5 求和, 结果列名为 sumvalue
	 */
	public Cursor querySumOfField5(final SQLiteDatabase sdb) {
		String sql;
		sql = "select sum(" + "string_field_5" + ")" 
        + " as sumvalue" + " from " + tableName;
		// SQLite's sum yields NULL when there are no rows, so on an empty table the one result row
		// holds a null sumvalue.
		return sdb.rawQuery(sql, null);
	}

	/**
	 * 获取CommonColumns.allColumns 默认是全部字段，根据 order by id 进行降序排列
	 */
	public Cursor queryAllDesc(final SQLiteDatabase sdb) {
		return sdb.query(tableName, CommonColumns.allColumns, null, null, null, null, "id desc");
	}
	
	/**
	 * 查询指定type的的字段
	 */
	public Cursor queryByType(final String type, SQLiteDatabase sdb) {
		return sdb.query(tableName, CommonColumns.allColumns, "type=?", Util.arrayOf(type), null, null,
				null);
	}
	
	/**
	 * type = 12
	 * 按 string_field_1, string_field_2, string_field_3 查询记录, 第一个参数未使用
	 */
	public Cursor queryByFields(String p12StType, String file8, String filehash9, String stKey12,
			SQLiteDatabase sdb) {
		
		StringBuilder selection = new StringBuilder();  
	    selection.append("string_field_1=? and "); 
	    selection.append("string_field_2=? and "); 
	    selection.append("string_field_3=?");  
		// String.valueOf turns a null argument into the text "null", so such a field only matches
		// that literal text.
		String[] selectionArgs = new String[] { String.valueOf(file8), String.valueOf(filehash9),
				String.valueOf(stKey12) };
		return sdb.query(tableName, CommonColumns.allColumns, "type=12 and " + selection , selectionArgs, null, null, null);
	}


	/**
	 * 返回最后一条匹配记录第6列的值, 没有记录时返回0
	 */
	public long sumByFields(String p12_st_type, String file8, String filehash9, String stKey12, SQLiteDatabase sdb) {
		// Walks every match and keeps only the last row's column 6; on an exception it prints it
		// and returns the value read so far, or 0.
		Cursor cursor = null;
		long sum5 = 0;
		try {
			cursor = queryByFields(p12_st_type, file8, filehash9, stKey12, sdb);
			while (cursor.moveToNext()) {
				sum5 = cursor.getLong(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeCursor(cursor);
		}
		return sum5;
	}


	/**
	 * 根据 type 查询, 返回结果列表
	 */
	public ArrayList<Node> listByType(final String type, SQLiteDatabase sdb) {
		ArrayList<Node> results = new ArrayList<Node>();
		Cursor cursor = queryByType(type, sdb);
		Node node;
		try {
		while (cursor.moveToNext()) {
			// Columns 0 and 1 are not read; indexes 2 to 13 fill the node fields in that order.
			node = new Node();
			node.name = cursor.getString(2);
			node.nid = cursor.getString(3);
			node.pid = cursor.getString(4);
			node.fileHash = cursor.getString(5);

			node.createTime = cursor.getLong(6);
			node.modifyTime = cursor.getLong(7);
			node.mtime = cursor.getString(8);
			node.countSize = cursor.getLong(9);
			node.version = cursor.getLong(10);
			node.thumb1 = cursor.getString(11);
			node.nv = cursor.getLong(12);
			node.type = cursor.getLong(13);
			results.add(node);
		}
		} finally {
			Util.closeCursor(cursor);
		}
		return results;
	}
	
	/**
	 * 根据 type 删除
	 */
	public void deleteByType(final String type, SQLiteDatabase sdb) {
		sdb.delete(tableName, "type=?", Util.arrayOf(type));
	}
	/**
	 * type=12 保存文件信息
	 * 已存在相同 string_field_1~3 的记录时, 累加 string_field_5 和 string_field_7 后更新, 否则插入新记录
	 */
	public void addSaveInfo(String p12StType, String file7LocalHash, String file8StHash, String file9StKey,
							String  file10NID, long saveSize, long savedSize, SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {
			sdb.beginTransaction();
			values.clear();
			values.put("type", "12");

			if (!TextUtils.isEmpty(p12StType)) {
				values.put("string_field_1", p12StType);
			}
			if (!TextUtils.isEmpty(file7LocalHash)) {
				values.put("string_field_2", file7LocalHash);

			}
			if (!TextUtils.isEmpty(file8StHash)) {
				values.put("string_field_3", file8StHash);
			}
			if (!TextUtils.isEmpty(file9StKey)) {
				values.put("string_field_4", file9StKey);
			}
			// Non-positive sizes are stored as 0, so the additions below never subtract.
			if (saveSize > 0) {
				values.put("string_field_5", saveSize);
			} else {
				values.put("string_field_5", 0);
			}
			//其他相关的字段
			if (!TextUtils.isEmpty(file10NID)) {
				values.put("string_field_6", file10NID);
			}
			if (savedSize > 0) {
				values.put("string_field_7", savedSize);
			} else {
				values.put("string_field_7", 0);
			}

			// The three hash and type arguments become the string_field_1 to 3 match, the same
			// fields stored above; the leading "12" is ignored by queryByFields.
			cursor = queryByFields("12", p12StType, file7LocalHash, file8StHash, sdb);

			//累加已有记录的大小
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					long rid = cursor.getLong(0);
					long oldStKey5 = cursor.getLong(6);
					long curStKey5 = values.getAsLong("string_field_5");

					long oldStKey7 = cursor.getLong(8);
					long curStKey7 = values.getAsLong("string_field_7");

					values.put("string_field_5", oldStKey5 + curStKey5);
					values.put("string_field_7", oldStKey7 + curStKey7);

					sdb.update(tableName, values, "id=" + rid, null);
				}
			} else {
				sdb.insert(tableName, null, values);
			}

			sdb.setTransactionSuccessful();
		} finally {
			// The cursor is closed before the transaction ends; without setTransactionSuccessful,
			// endTransaction rolls back the insert or updates.
			Util.closeCursor(cursor);
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}
	

	/**
	 * 删除全部type=1的记录, 再将列表中的记录存储到指定的数据库表中
	 */
	public void replaceAll(ArrayList<ResourceInfo> list, SQLiteDatabase sdb) {
		// This delete runs before the transaction begins, so it stays committed even if a later
		// insert fails, leaving no type 1 rows.
		deleteByType("1", sdb);
		ContentValues values = new ContentValues();
		try {
			sdb.beginTransaction();
			for (ResourceInfo info : list) {
				values.clear();
				Util.putValues(values, "type", "1",
						"string_field_1", info.name, "string_field_2", info.type,
						"string_field_3", info.fileName, "string_field_4", info.countSize,
						"string_field_5", info.fileCategory);

				sdb.insert(tableName, null, values);
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}
}
