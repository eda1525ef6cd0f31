/*
 * Schema constants for a node table and a recent-photos table: two table names, the column names,
 * and a CREATE_COLUMNS list that pairs each column with its SQL type, starting with an
 * autoincrementing _id.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public final class NodesTable {
	public static final String TABLE_NODES = "nodes_v3";

	public static final String TABLE_RECENT_PHOTOS = "nodes_recently_photos_v3";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_NID = "nid";
	public static final String COLUMN_PID = "pid";
	public static final String COLUMN_CREATE_TIME = "createtime";
	public static final String COLUMN_MODIFY_TIME = "modifytime";
	public static final String COLUMN_UPLOAD_TIME = "uploadtime";
	public static final String COLUMN_COUNT_SIZE = "countsize";
	public static final String COLUMN_FILE_HASH = "filehash";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_NV = "nv";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_FILE_CATEGORY = "filecategory";// 自定义的文件分类
	public static final String COLUMN_UPDATE_KEY = "update_key";

	/**
	 * uploadtime and countsize are TEXT while createtime and modifytime are INTEGER, so SQL
	 * comparisons on uploadtime compare strings, not numbers.
	 */
	public static final String[] CREATE_COLUMNS = Util.arrayOf(
			COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT", 
			COLUMN_NAME, "TEXT",
			COLUMN_NID, "TEXT",
			COLUMN_PID, "TEXT", 
			COLUMN_CREATE_TIME, "INTEGER", 
			COLUMN_MODIFY_TIME, "INTEGER", 
			COLUMN_UPLOAD_TIME,"TEXT", 
			COLUMN_COUNT_SIZE, "TEXT", 
			COLUMN_FILE_HASH, "TEXT", 
			COLUMN_VERSION, "INTEGER", 
			COLUMN_NV, "TEXT", 
			COLUMN_TYPE, "INTEGER", 
			COLUMN_FILE_CATEGORY, "INTEGER",
			COLUMN_UPDATE_KEY, "TEXT");
}
