/*
 * Schema constants for a per-node listing table covering names, ids, parent ids, owner, times,
 * size, versions and two thumbnail slots. CREATE_COLUMNS alternates column names with SQL types,
 * and it alone decides which of the declared columns a table built from it actually has.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class GroupNodeListTable {
	/**
	 * A prefix ending in an underscore rather than a complete table name.
	 */
	public static final String TABLE_NAME_PREFIX = "group_nodelist_v6_";
	public static final String COLUMN_NAME = "name"; // 名称
	public static final String COLUMN_NID = "nid"; // nid
	public static final String COLUMN_TYPE = "type"; // node是文件还是目录
	public static final String COLUMN_OWNER_QID = "owner_qid"; // 所属人qid
	public static final String COLUMN_OWNER_NAME = "owner_name"; // 所属人昵称
	public static final String COLUMN_PID = "pid"; // 父目录nid
	public static final String COLUMN_CREATE_TIME = "createtime"; // 创建时间
	public static final String COLUMN_MODIFY_TIME = "modifytime"; // 修改时间
	public static final String COLUMN_COUNT_SIZE = "countsize"; // 大小
	public static final String COLUMN_FILE_HASH = "filehash"; // 文件hash
	public static final String COLUMN_VER = "ver"; // 版本号
	public static final String COLUMN_DIR_VERSION = "dir_version"; // 文件夹版本号
	public static final String COLUMN_FILE_CATEGORY = "filecategory";// 文件类型
	public static final String COLUMN_STATUS = "status"; // 标志有效性
	public static final String COLUMN_FAVORITE = "favorite"; // 你标记的

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_THUMB1 = "thumb1"; // 服务器返回的图片的网络地址
	public static final String COLUMN_THUMB1_TIME = "thumb1time"; // thumb1的过期时间
	public static final String COLUMN_THUMB1_TOKEN = "thumb1token"; // thumb1的网络地址所用的token
	public static final String COLUMN_THUMB1_CACHED = "thumb1cached"; // 是否已缓存

	/**
	 * Second thumbnail slot, with the same URL, expiry time, token and cached-flag columns as
	 * thumb1.
	 */
	public static final String COLUMN_THUMB2 = "thumb2";
	public static final String COLUMN_THUMB2_TIME = "thumb2time";
	public static final String COLUMN_THUMB2_TOKEN = "thumb2token";
	public static final String COLUMN_THUMB2_CACHED = "thumb2cached";

	/**
	 * Only sixteen columns are created: filehash, ver, status, favorite and the token and cached
	 * columns of both thumbnails are declared above but absent here, so a table built from this
	 * list has none of them. countsize and filecategory are stored as TEXT.
	 */
	public static final String[] CREATE_COLUMNS = Util.arrayOf(
			COLUMN_ID, "INTEGER PRIMARY KEY AUTOINCREMENT",
			COLUMN_NAME, "TEXT",
			COLUMN_TYPE, "INTEGER",
			COLUMN_NID, "TEXT",
			COLUMN_PID, "TEXT",
			COLUMN_FILE_CATEGORY, "TEXT",
			COLUMN_MODIFY_TIME, "INTEGER",
			COLUMN_CREATE_TIME, "INTEGER",
			COLUMN_COUNT_SIZE, "TEXT",
			COLUMN_DIR_VERSION, "INTEGER",
			COLUMN_OWNER_QID, "TEXT",
			COLUMN_OWNER_NAME, "TEXT",

			COLUMN_THUMB1, "TEXT",
			COLUMN_THUMB1_TIME, "INTEGER",

			COLUMN_THUMB2, "TEXT",
			COLUMN_THUMB2_TIME, "INTEGER"
	);
}
