/*
 * Schema constants for a transfer table: its name, two numeric type values, and columns for node
 * id, status, stage, file paths, progress, creation time, size, finish state, subtype, errors and
 * transfer type.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class TransferTable {

    public static final String TABLE_NAME = "transfer";
    public static final int TYPE_PRIMARY = 1; // I
    public static final int TYPE_SECONDARY = 2; // II

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NID = "nid";
    public static final String COLUMN_STATUS = "status";//下载队列的状态
    public static final String COLUMN_STAGE = "stage";//下载全部阶段
    public static final String COLUMN_LOCAL_FILE = "local_file";
    public static final String COLUMN_FPATH = "fpath";
    public static final String COLUMN_DISPLAY_PROGRESS = "display_progress";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_JOB_URI = "job_uri";
    public static final String COLUMN_FSIZE = "fsize";
    public static final String COLUMN_FINISHED = "finished";
    public static final String COLUMN_TRANSFER_SUBTYPE = "transfer_subtype";
    public static final String COLUMN_ERROR_NUM = "error_num";
    public static final String COLUMN_ERROR_DESC = "error_desc";
    public static final String COLUMN_TRANSFER_TYPE = "transfer_type";//Upload/Download

    /**
     * Fifteen names with no SQL types; transfer_type sits ninth, right after created, not last as
     * declared, so code indexing this array must follow this order rather than the declaration
     * order.
     */
    public static final String[] COLUMN_NAMES = Util.arrayOf(new String[] { COLUMN_ID, COLUMN_NID, COLUMN_STATUS,
            COLUMN_STAGE, COLUMN_LOCAL_FILE, COLUMN_FPATH, COLUMN_DISPLAY_PROGRESS, COLUMN_CREATED, COLUMN_TRANSFER_TYPE,
            COLUMN_JOB_URI, COLUMN_FSIZE, COLUMN_FINISHED, COLUMN_TRANSFER_SUBTYPE, COLUMN_ERROR_NUM, COLUMN_ERROR_DESC });
}
