/*
 * Caches file hashes keyed by local path, where a cached hash counts only while the file's
 * modification time still matches. putHash creates the table and a localpath index if needed, then
 * updates the row or inserts a new one. getHash reads the stored hash and time and returns the
 * hash only on an exact time match. Both methods are synchronized on the class, so a read never
 * interleaves with a write in this process.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.util.Util;

public class FileHashCache {
    private static void createTable(SQLiteDatabase db) {
        StringBuilder createTableString = new StringBuilder();
        createTableString.append("CREATE TABLE IF NOT EXISTS ");
        createTableString.append("file_hash_cache_v1");
        createTableString.append(" ( ");
        createTableString.append(Util.pairsToString(FileHashCacheTable.CREATE_COLUMNS));
        createTableString.append(')');
        db.execSQL(createTableString.toString());
        String createIndexString = new String();
        // The index covers the localpath lookups that both getHash and putHash filter on.
        createIndexString = "CREATE INDEX IF NOT EXISTS IDX_localpath ON file_hash_cache_v1 ( localpath ) ";
        db.execSQL(createIndexString);
    }

    /**
     * getHash does not create the table; before the first putHash the query throws and null is
     * returned.
     */
    public static synchronized String getHash(String localpath, long mtime, SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query("file_hash_cache_v1", HashColumns.PROJECTION, "localpath=?", Util.arrayOf(localpath), null, null, null);
            while (c.moveToNext()) {
                // The hash and the stored time sit at positions 2 and 3 of HashColumns.PROJECTION.
                String hash = c.getString(2);
                long cachedTime = c.getLong(3);
                // Example: stored time 1000 and current mtime 1005 gives null, so the caller must
                // hash again; putHash then overwrites the row.
                if (cachedTime == mtime) {
                    return hash;
                }
                // Only the first matching row is examined, so a time mismatch ends the search.
                break;
            }
        } catch (Exception e) {
            return null;
        } finally {
            Util.closeCursor(c);
        }
        return null;
    }

    public static synchronized boolean putHash(String localpath, String hash, long mtime, SQLiteDatabase db) {
        createTable(db);
        ContentValues cv = new ContentValues();
        try {
            Util.putValues(cv, "localpath", localpath, "hash", hash, "mtime", mtime);
            // Update first; when no row has this path, insert one, which keeps a single row per
            // path.
            if (db.update("file_hash_cache_v1", cv, "localpath=?", Util.arrayOf(localpath)) == 0) {
                db.insert("file_hash_cache_v1", null, cv);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
