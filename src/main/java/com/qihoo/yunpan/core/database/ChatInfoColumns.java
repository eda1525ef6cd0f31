/*
 * Names the chat_info table and its twelve columns as string constants, with allColumns repeating
 * them in declaration order.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class ChatInfoColumns {

	public static final String tableName = "chat_info";
	public static final String idColumn = "id";
	public static final String qidColumn = "qid";
	public static final String sidColumn = "sid";
	public static final String noticeIdColumn = "notice_id";
	public static final String contentTypeColumn = "content_type";
	public static final String sendReceiveTypeColumn = "send_receive_type";
	public static final String readStatusColumn = "read_status";
	public static final String friendQidColumn = "friend_qid";
	public static final String friendShownameColumn = "friend_showname";
	public static final String contentColumn = "content";
	public static final String createTimeColumn = "create_time";
	public static final String shareNidsColumn = "share_nids";

	/**
	 * Written as literals, not as the constants, so a renamed column must be edited in both places
	 * to keep the two in step.
	 */
	public static final String[] allColumns = Util.arrayOf("id", "qid", "sid",
			"notice_id", "content_type", "send_receive_type", "read_status",
			"friend_qid", "friend_showname", "content", "create_time",
			"share_nids");
}
