/*
 * Fourteen columns, from id at index 0 to update key at 13; each position is the index readNode
 * reads, so one list serves both node tables.
 */
package com.qihoo.yunpan.core.database;

/**
 * Projection of the node tables (nodes_v3, nodes_recently_photos_v3) in the order NodeTable.readNode reads.
 */
public final class NodeColumns {
	public static final String[] COLUMNS = { NodesTable.COLUMN_ID, NodesTable.COLUMN_NAME, NodesTable.COLUMN_TYPE,
			NodesTable.COLUMN_PID, NodesTable.COLUMN_NID, NodesTable.COLUMN_FILE_CATEGORY, NodesTable.COLUMN_MODIFY_TIME,
			NodesTable.COLUMN_CREATE_TIME, NodesTable.COLUMN_UPLOAD_TIME, NodesTable.COLUMN_COUNT_SIZE,
			NodesTable.COLUMN_VERSION, NodesTable.COLUMN_NV, NodesTable.COLUMN_FILE_HASH, NodesTable.COLUMN_UPDATE_KEY };
}
