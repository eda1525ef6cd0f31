/*
 * Schema constants for a table that records a hash and modification time for each local file path;
 * CREATE_COLUMNS alternates each column name with its SQL type, starting with an autoincrementing
 * _id.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class FileHashCacheTable {
	public static final String TABLE_NAME = "file_hash_cache_v1";
	public static final String COLUMN_LOCAL_PATH = "localpath"; // 本地路径
	public static final String COLUMN_HASH = "hash"; // 本地文件的hash
	public static final String COLUMN_MTIME = "mtime"; // 记录文件修改时间

	public static final String COLUMN_ID = "_id";

	public static final String[] CREATE_COLUMNS = Util.arrayOf(
			COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT",
			COLUMN_LOCAL_PATH, "TEXT",
			COLUMN_HASH, "TEXT",
			COLUMN_MTIME, "INTEGER"
	);
}
