/*
 * Schema constants for three upload tables, for disk, album and automatic backup, built on the
 * column set of DownloadColumns with upload tokens and flags added.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public final class UploadTable extends DownloadColumns {
    public static final String TABLE_UPLOAD_DISK = "upload_disk";
    public static final String TABLE_UPLOAD_ALBUM = "upload_album";
    public static final String TABLE_UPLOAD_AUTOBACKUP = "upload_autobackup";

    public static final String COLUMN_ADDR_TK = "addr_tk"; // 获取上传到云盘地址时返回的token
    public static final String COLUMN_COMMIT_TK = "commit_tk"; // 提交上传时“到云盘”数据时返回的token
    public static final String COLUMN_AUTO_COMMIT = "auto_commit";

    public static final String COLUMN_FOUND = "found";
    public static final String COLUMN_TID = "tid";

    public static final String COLUMN_PHOTO_COMPRESS = "photo_compress";


    /**
     * Despite its name, this holds the full typed list: DownloadColumns.allColumnsWithTypes
     * followed by the upload name/type pairs, ending with need_del, which has no constant of its
     * own.
     */
    public static final String[] ADDITIONAL_COLUMNS = Util.concatStrings(DownloadColumns.allColumnsWithTypes, new String[] {
            COLUMN_ADDR_TK, "TEXT",
            COLUMN_COMMIT_TK, "TEXT",
            COLUMN_AUTO_COMMIT, "INTEGER",
            COLUMN_FOUND, "INTEGER",
            COLUMN_TID, "TEXT",
            COLUMN_PHOTO_COMPRESS, "INTEGER",
			"need_del","INTEGER" });

    /**
     * Names only, with no types; need_del, s1 and s2 appear as bare literals without constants.
     */
    public static final String[] COLUMN_NAMES = Util.arrayOf("_id", "fpath", "ver", "fhash",
            "nid", "dt", "url", "proxy", "fsize", "created", "compress",
            "status", "progress", "type", "local_file", "total_block", "stage",
            "finished", "ctime", "mtime", "display_progress", "auto",
            "transfer_subtype", "priority", "error_num", "error_desc", "gid",
            COLUMN_ADDR_TK, COLUMN_COMMIT_TK, COLUMN_FOUND, COLUMN_TID, COLUMN_PHOTO_COMPRESS, "job_uri","need_del","s1","s2");

}
