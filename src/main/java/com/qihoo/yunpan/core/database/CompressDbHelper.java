/*
 * Builds a small SQLite database on first creation with two tables. The "common" table is a
 * generic store with a type code and twelve text slots. The "compress" table records the
 * compression state of images by local path, hash and sizes. Both CREATE statements use IF NOT
 * EXISTS and share one StringBuilder, which each method resets before use. The upgrade and
 * downgrade hooks do nothing, so a version change leaves the schema as it is.
 */
package com.qihoo.yunpan.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

public class CompressDbHelper extends SQLiteOpenHelper {

    public CompressDbHelper(final Context context,
                            final String name,
                            final SQLiteDatabase.CursorFactory factory,
                            final int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One builder is shared by both create calls; each one clears it first, so the statements
        // do not run together.
        StringBuilder sb = new StringBuilder();
        createCommonTable("common", sb, db);
        createCompressTable("compress", sb, db);
    }

    /**
     * 创建索引
     */
    //create index
    public static void createIndex(String table, String columns, SQLiteDatabase db) {
        Logger.debug("db", "Creating index on " + columns + ", table " + table);
        // The index is named after the column list, so columns "a" give the index "a_INDEX". IF
        // NOT EXISTS turns a repeated call into a no-op.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + columns + "_INDEX ON " + table + "(" + columns + ")");
    }

    //存储全局通用数据
    public static void createCommonTable(String tblName, StringBuilder sb, SQLiteDatabase db) {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tblName).append(" ( ");
        // The array holds column names and SQL types in alternating pairs, which
        // Util.pairsToString joins into the column definitions. The trailing comma is legal Java
        // and adds no element.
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

    /**
     * 创建图片压缩状态表
     */
    public static void createCompressTable(String tblName, StringBuilder sb, SQLiteDatabase db) {
        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tblName).append(" ( ");
        // Sizes, the finish time and the status are all declared TEXT. s1 to s3 are untyped spare
        // slots.
        String[] params = {
                "id", "INTEGER PRIMARY KEY AUTOINCREMENT",
                "img_local_path", "TEXT",
                "img_src_hash", "TEXT",
                "img_src_size", "TEXT",
                "img_opt_size", "TEXT",
                "img_save_size", "TEXT",
                "img_opt_finish_time", "TEXT",
                "img_opt_status", "TEXT",
                "s1", "TEXT",
                "s2", "TEXT",
                "s3", "TEXT",
        };
        sb.append(Util.pairsToString(params)).append(')');
        db.execSQL(sb.toString());
    }

    /**
     * No migration runs, so tables keep the layout they were created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on a downgrade. A
     * database with a newer version therefore opens without any schema change.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
