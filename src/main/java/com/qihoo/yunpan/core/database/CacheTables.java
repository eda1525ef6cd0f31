/*
 * Holds string names of cached lists and a small key/value store kept in the group_config_v1
 * table. putConfig creates that table on demand and then writes by trying an update before an
 * insert. getConfig never creates the table; if it is missing, the query throws, the exception is
 * caught and null comes back. Both methods take the caller's open database and keep no state of
 * their own.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.Util;

public class CacheTables {
    
    public static final String GROUP_LIST_USER = "group_list_user" ;

    public static final String GROUP_LIST_HOT = "group_list_hot" ;

    public static final String TRENDS = "trends" ;

    public static final String FRIEND_LIST = "friend_list" ;
            
    public static final String XIANGCE_ALBUM_MY_LIST = "xiangce_album_my_list";
    
    public static final String XIANGCE_ALBUM_SHARE_LIST_PREFIX = "xiangce_album_share_list_";
    
    public static final String XIANGCE_ALBUM_HOTS_LIST = "xiangce_album_hots_list";
    
    public static final String XIANGCE_ALBUM_NEAR_LIST = "xiangce_album_near_list";
    
    public static final String XIANGCE_MEMBER_LIST_PREFIX = "xiangce_member_list_";

    public static final String XIANGCE_USER_DAILY_LIST = "xiangce_user_daily_list";
    
    public static final String XIANGCE_TIMELINE_INDEX = "xiangce_timeline_index_v2";
    
    public static final String XIANGCE_TIMELINE_SECTION = "xiangce_timeline_section_v2";
    
    public static final String XIANGCE_CONTRACT_LIST = "xiangce_contract_list";
    
    public static final String XIANGCE_FRIEND_SHARE_LIST = "xiangce_friend_share_list";
    
    public static final String XIANGCE_FRIEND_NEAR_LIST = "xiangce_friend_near_list";
    
    public static final String XIANGCE_PHOTO_WITH_COMMENT = "xiangce_photo_with_comment";
    
    /**
     * IF NOT EXISTS makes repeat calls harmless, which lets putConfig run this before every write.
     */
    private static void createGroupConfigTable(SQLiteDatabase db){
        StringBuilder createTableString = new StringBuilder();
        createTableString.append("CREATE TABLE IF NOT EXISTS ");
        createTableString.append("group_config_v1");
        createTableString.append(" ( ");
        createTableString.append(Util.pairsToString(GroupConfigTable.CREATE_COLUMNS));
        createTableString.append(')');

        db.execSQL(createTableString.toString());
    }
    
    /**
     * The class-wide lock keeps two putConfig calls from interleaving their update and insert
     * steps within this process.
     */
    public static synchronized boolean putConfig(String key, String value, SQLiteDatabase db){
        createGroupConfigTable(db);
        
        ContentValues cv = new ContentValues();
        
        try {
            Util.putValues(cv, "key",key,
                    "val", value,
                    "time", String.valueOf(System.currentTimeMillis())
                   );
            // Upsert: when no row has this key, update reports 0 rows and a new row is inserted
            // instead.
            if (db.update("group_config_v1", cv, "key=?", new String[]{String.valueOf(key)}) == 0){
                db.insert("group_config_v1", null, cv);
            }
            return true;
        } catch (Exception e ) {
            return false;
        }
    }

    public static String getConfig(String key, SQLiteDatabase db) {
        
        Cursor c = null;
        try {
            // The "1" limit returns at most one row even if a key were stored twice.
            c = db.query("group_config_v1", ConfigColumns.PROJECTION, "key=?", new String[]{String.valueOf(key)}, null, null, null, "1");
            while (c.moveToNext()) {
                // The value is read at position 2 of ConfigColumns.PROJECTION, so that projection
                // must keep the value column there.
                String value = c.getString(2);
                return value;
            }
        } catch (Exception e) {
            return null;
        } finally{
            Util.closeCursor(c);
        }
        // Reached when no row matches the key, so a missing key and a failed read both give null.
        return null;
    }
    
}
