/*
 * Builds the whole transfer schema when the database is first created. It makes a nodes_v3 table
 * and a job table plus block table pair for two download and three upload kinds. It also makes a
 * "transfer" view that merges disk upload and disk download jobs, a userconstants contacts table
 * and a "common" table. Job columns come from DownloadColumns and UploadTable, while all block
 * tables share one fixed layout. Most statements are plain "create table" with no IF NOT EXISTS,
 * so they rely on onCreate running once on an empty database. The upgrade and downgrade hooks are
 * empty.
 */
package com.qihoo.yunpan.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

public class TransferDbHelper extends SQLiteOpenHelper {

    private final static String TAG = "sql";

    public TransferDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The builder is empty at this point, so the nodes statement needs no reset; later helpers
        // reset it themselves.
        StringBuilder sb = new StringBuilder();
        // node table
        sb.append("create table ").append("nodes_v3").append(" ( ")
                .append(Util.pairsToString(NodesTable.CREATE_COLUMNS)).append(')');
        db.execSQL(sb.toString());

        // Each call creates a job table and then its block table.
        createTransferTables("download_disk", "downloadblock_disk", sb, db);
        createTransferTables("download_album", "downloadblock_album", sb, db);

        createUploadTables("upload_disk", "uploadblock_disk", sb, db);
        // upload
        createUploadTables("upload_album", "uploadblock_album", sb, db);
        // auto upload
        createUploadTables("upload_autobackup", "uploadblock_autobackup", sb, db);


        // The view selects from upload_disk and download_disk, which are created above.
        createTransferView( sb, db);

        // user contacts
        createUserConstantsTable("userconstants", sb, db);
        // Only this table uses IF NOT EXISTS.
        createCommonTable("common", sb, db);
    }

    /**
     * 创建索引
     */
    //create index
    public static void createIndex(String table, String columns, SQLiteDatabase db){
        Logger.debug("db","Creating index on " + columns + ", table " + table);
        // The index is named after the column list, for example "jobid" gives "jobid_INDEX".
        db.execSQL("CREATE INDEX IF NOT EXISTS " + columns + "_INDEX ON " + table + "(" + columns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Both job tables must contain all fourteen listed columns, because the same list is selected
     * from each. "union all" keeps every row and adds a constant transfer_type column, so a row
     * from upload_disk appears with transfer_type 1.
     */
    private void createTransferView(StringBuilder sb, SQLiteDatabase db) {
        sb.setLength(0);
        String columnsStr = Util.joinWithComma(
                "_id",
                "nid",
                "status",
                "stage",
                "local_file",
                "fpath",
                "display_progress",
                "created",
                "job_uri",
                "fsize",
                "finished",
                "transfer_subtype",
                "error_num",
                "error_desc");

        // transfer_type: 1 = upload, 2 = download
        sb.append("create view ").append("transfer").append(" as ")
                .append("select ").append(columnsStr).append(",")
                .append(1).append(" as ")
                .append("transfer_type")
                .append(" from ")
                .append("upload_disk")
                .append(" union all ")
                .append("select ").append(columnsStr).append(",")
                .append(2).append(" as ")
                .append("transfer_type")
                .append(" from ")
                .append("download_disk");

        db.execSQL(sb.toString());
    }

    private static void createTransferTables(String tableName, String blockTableName, StringBuilder
            sb, SQLiteDatabase db) {
        sb.setLength(0);
        sb.append("create table ").append(tableName).append(" ( ").append(Util.pairsToString
                (DownloadColumns.allColumnsWithTypes)).append(')');
        db.execSQL(sb.toString());
        // download block table
        createBlockTable(blockTableName, sb, db);
    }

    private static void createUploadTables(String tableName, String blockTableName, StringBuilder
            sb, SQLiteDatabase db) {
        sb.setLength(0);
        sb.append("create table ").append(tableName).append(" ( ").append(Util.pairsToString
                (UploadTable.ADDITIONAL_COLUMNS)).append(')');
        db.execSQL(sb.toString());

        // upload block table
        createBlockTable(blockTableName, sb, db);
    }

    // upload/download block tables have the same columns
    private static void createBlockTable(String blockTableName, StringBuilder sb, SQLiteDatabase
            db) {
        sb.setLength(0);
        sb.append("create table ").append(blockTableName).append(" ( ");
        // jobid, status and the offsets are declared TEXT. BlockDao's numeric "jobid=" filter
        // still matches because SQLite applies the column's TEXT affinity to the literal before
        // comparing. Type names such as "Text" and "Integer" are case-insensitive.
        String[] params = {
                "_id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "jobid", "TEXT",
                "bidx", "TEXT",
                "boffset", "TEXT",
                "bsize", "TEXT",
                "bhash", "TEXT",
                "dt", "TEXT",
                "status", "TEXT",
                "finished_time", "TEXT",
                "qid", "Text",
                "tid", "Text",
                "found", "Integer",
                "block_status", "Integer",
                "block_state", "Integer"
        };
        sb.append(Util.pairsToString(params)).append(')');
        // Logs the full statement before running it.
        Logger.debug(TAG, "Executing sql: " + sb.toString());
        db.execSQL(sb.toString());
    }

    private static void createUserConstantsTable(String tableName, StringBuilder
            sb, SQLiteDatabase db) {
        sb.setLength(0);
        sb.append("create table ").append(tableName).append(" ( ");
        // ContactDao reads these columns by name. add_time and modify_time have no default value.
        String[] params = {
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "cid", "TEXT",
                "display_name", "TEXT",
                "email", "TEXT",
                "email_num", "INTEGER",
                "phone_number", "TEXT",
                "add_time", "TEXT",
                "modify_time", "TEXT",
        };
        sb.append(Util.pairsToString(params)).append(')');
        Logger.debug(TAG, "Executing sql: " + sb.toString());
        db.execSQL(sb.toString());
    }


    //存储全局通用数据
    public static void createCommonTable(String tblName, StringBuilder sb, SQLiteDatabase db) {
        sb.setLength(0);
        // Uses the same layout as the common table in CompressDbHelper: a type code and twelve
        // text slots.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tblName).append(" ( ");
        String[] params = {
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "type", "INTEGER",
                "string_field_1", "TEXT",
                "string_field_2", "TEXT",
                "string_field_3", "TEXT",
                "string_field_4", "TEXT",
                "string_field_5", "TEXT",
                "string_field_6", "TEXT",
                "string_field_7", "TEXT",
                "string_field_8", "TEXT",
                "string_field_9", "TEXT",
                "string_field_10", "TEXT",
                "string_field_11", "TEXT",
                "string_field_12", "TEXT",
        };
        sb.append(Util.pairsToString(params)).append(')');
        db.execSQL(sb.toString());
    }
}
