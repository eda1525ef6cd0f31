/*
 * Schema constants for a key/value table with a time column; CREATE_COLUMNS pairs each name with
 * its SQL type, storing key and val as TEXT and time as INTEGER.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class GroupConfigTable {
	public static final String TABLE_NAME = "group_config_v1";

	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_VAL = "val";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_ID = "_id";

	public static final String[] CREATE_COLUMNS = Util.arrayOf(COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT", COLUMN_KEY, "TEXT", COLUMN_VAL, "TEXT",
			COLUMN_TIME, "INTEGER");
}
