/*
 * Names three upload block tables, one each for disk, album and automatic backup, plus their
 * column list, extending DownloadBlockColumns.
 */
package com.qihoo.yunpan.core.database;

public class UploadBlockTable extends DownloadBlockColumns {
    public static final String TABLE_DISK = "uploadblock_disk";
    public static final String TABLE_ALBUM = "uploadblock_album";
    public static final String TABLE_AUTOBACKUP = "uploadblock_autobackup";
    public static final String COLUMN_QID = "qid";
    public static final String COLUMN_TID = "tid";
    public static final String COLUMN_FOUND = "found";
    public static final String COLUMN_BLOCK_STATUS = "block_status";//上传时上传分块的状态
    public static final String COLUMN_BLOCK_STATE = "block_state";
    /**
     * Fourteen names, with no SQL types: nine written as literals, then the five constants
     * declared above.
     */
    public static final String[] COLUMN_NAMES = { "_id", "jobid", "bidx", "boffset",
            "bsize", "bhash", "dt", "status", "finished_time",
            COLUMN_QID, COLUMN_TID, COLUMN_FOUND, COLUMN_BLOCK_STATUS, COLUMN_BLOCK_STATE };

}
