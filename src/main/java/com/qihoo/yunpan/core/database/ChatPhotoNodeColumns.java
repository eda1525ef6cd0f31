/*
 * Names the chat_photo_node table and eighteen columns as string constants, and allColumns gives
 * the same names in declaration order, from id to model.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class ChatPhotoNodeColumns {

	public static final String tableName = "chat_photo_node";
	public static final String idColumn = "id";
	public static final String qidColumn = "qid";
	public static final String nidColumn = "nid";
	public static final String fnameColumn = "fname";
	public static final String fsizeColumn = "fsize";
	public static final String statusColumn = "status";
	public static final String createTimeColumn = "create_time";
	public static final String modifyTimeColumn = "modify_time";
	public static final String addTimeColumn = "add_time";
	public static final String extTimeColumn = "ext_time";
	public static final String fileHashColumn = "file_hash";
	public static final String scidColumn = "scid";
	public static final String attributeColumn = "attribute";
	public static final String widthColumn = "width";
	public static final String heightColumn = "height";
	public static final String longitudeColumn = "longitude";
	public static final String latitudeColumn = "latitude";
	public static final String modelColumn = "model";

	/**
	 * Repeats each column name as a literal instead of referencing the constant, so a change to
	 * one constant leaves this array stale unless it is edited too. There are eighteen entries,
	 * matching the eighteen column constants.
	 */
	public static final String[] allColumns = Util.arrayOf("id", "qid", "nid",
			"fname", "fsize", "status", "create_time", "modify_time",
			"add_time", "ext_time", "file_hash", "scid", "attribute", "width",
			"height", "longitude", "latitude", "model");
}
