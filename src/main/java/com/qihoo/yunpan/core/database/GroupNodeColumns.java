/*
 * Fifteen columns, from id at index 0 to thumb2 at 14. Each position is the index readNode uses,
 * so inserting a column in the middle shifts every later read, and the list ends with the owner
 * columns followed by three thumbnail values.
 */
package com.qihoo.yunpan.core.database;

/**
 * Projection of the group_nodelist_v6_* tables in the order GroupNodeListTable2.readNode reads.
 */
public final class GroupNodeColumns {
	public static final String[] COLUMNS = { GroupNodeListTable.COLUMN_ID, GroupNodeListTable.COLUMN_NAME,
			GroupNodeListTable.COLUMN_TYPE, GroupNodeListTable.COLUMN_PID, GroupNodeListTable.COLUMN_NID,
			GroupNodeListTable.COLUMN_FILE_CATEGORY, GroupNodeListTable.COLUMN_MODIFY_TIME,
			GroupNodeListTable.COLUMN_CREATE_TIME, GroupNodeListTable.COLUMN_COUNT_SIZE,
			GroupNodeListTable.COLUMN_DIR_VERSION, GroupNodeListTable.COLUMN_OWNER_QID,
			GroupNodeListTable.COLUMN_OWNER_NAME, GroupNodeListTable.COLUMN_THUMB1,
			GroupNodeListTable.COLUMN_THUMB1_TIME, GroupNodeListTable.COLUMN_THUMB2 };
}
