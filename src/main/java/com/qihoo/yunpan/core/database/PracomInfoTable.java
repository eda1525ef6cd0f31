/*
 * Names one table and its eleven columns, which cover ids, the friend involved, the content and
 * its type, read status and creation time.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class PracomInfoTable {
	public static final String TABLE_NAME = "pracom_infoV2";

	/**
	 * The key column here is named id, not _id as in the other tables of this package.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_QID = "qid";
	public static final String COLUMN_FEED_ID = "feed_id";
	public static final String COLUMN_NOTICE_ID = "notice_id";
	public static final String COLUMN_FRIEND_QID = "friend_qid";
	public static final String COLUMN_FRIEND_SHOW_NAME = "friend_showname";
	public static final String COLUMN_SRC = "src";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_TYPE = "content_type";
	public static final String COLUMN_READ_STATUS = "read_status";
	public static final String COLUMN_CREATE_TIME = "create_time";

	/**
	 * Names only, in declaration order, with no SQL types, unlike the CREATE_COLUMNS lists of the
	 * other tables.
	 */
	public static final String[] COLUMN_NAMES = Util.arrayOf(new String[] { COLUMN_ID, COLUMN_QID, COLUMN_FEED_ID, COLUMN_NOTICE_ID, COLUMN_FRIEND_QID, COLUMN_FRIEND_SHOW_NAME, COLUMN_SRC, COLUMN_CONTENT, COLUMN_CONTENT_TYPE, COLUMN_READ_STATUS, COLUMN_CREATE_TIME });
}
