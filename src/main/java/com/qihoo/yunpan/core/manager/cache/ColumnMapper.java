/*
 * Turns the epoch time in one cursor column into a yyyy-MM-dd text label, converting seconds to
 * milliseconds first when the column holds seconds.
 */
package com.qihoo.yunpan.core.manager.cache;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gives a cursor row the label of the group it is shown under (CursorRows): the day, as
 * yyyy-MM-dd, of the time held in one column, in seconds or in milliseconds.
 */
public class ColumnMapper {
    private final int column;
    private final boolean inSeconds;

    public ColumnMapper(int column, boolean inSeconds) {
        this.column = column;
        this.inSeconds = inSeconds;
    }

    public Object encode(Cursor cursor) {
        long time = cursor.getLong(column);
        if (inSeconds) {
            // A seconds value such as 86400 becomes 86,400,000 ms, the unit Date expects. Without
            // the flag a seconds column would land in the first weeks after the epoch.
            time *= 1000L;
        }
        // A new formatter is built on every call. SimpleDateFormat uses the default time zone, so
        // rows near midnight can fall on different days on devices set to different zones;
        // Locale.US only fixes the symbols.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
