/*
 * Names the chat_file_node table and its eighteen columns as string constants, so SQL built
 * elsewhere can refer to a column through a field instead of a literal. allColumns holds the same
 * names in declaration order.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class ChatFileNodeColumns {

	public static final String tableName = "chat_file_node";
	public static final String idColumn = "id";
	public static final String qidColumn = "qid";
	public static final String nidColumn = "nid";
	public static final String pidColumn = "pid";
	public static final String nameColumn = "name";
	public static final String typeColumn = "type";
	public static final String countSizeColumn = "count_size";
	public static final String statusColumn = "status";
	public static final String createTimeColumn = "create_time";
	public static final String modifyTimeColumn = "modify_time";
	public static final String attributeColumn = "attribute";
	public static final String fileHashColumn = "file_hash";
	public static final String versionColumn = "version";
	public static final String favoriteColumn = "favorite";
	public static final String mtimeColumn = "mtime";
	public static final String scidColumn = "scid";
	public static final String fileCategoryColumn = "file_category";
	public static final String nvColumn = "nv";

	/**
	 * Built from repeated literals rather than the constants above, so changing a column
	 * constant's value also needs the matching entry here. The order runs from id first to nv
	 * last.
	 */
	public static final String[] allColumns = Util.arrayOf("id", "qid", "nid",
			"pid", "name", "type", "count_size", "status", "create_time",
			"modify_time", "attribute", "file_hash", "version", "favorite",
			"mtime", "scid", "file_category", "nv");

}
