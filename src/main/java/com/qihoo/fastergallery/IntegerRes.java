/*
 * Holds fourteen compile-time int constants whose values fill 2131558400 through 2131558413; their
 * numbers are copied into callers when those are compiled.
 */
package com.qihoo.fastergallery;

public final class IntegerRes {
    /**
     * In each _land/_port pair the _land value is one lower, for example 2131558412 and 2131558413
     * for album_cols.
     */
    public static final int album_cols_land = 2131558412;
    public static final int album_cols_port = 2131558413;
    public static final int album_rows_land = 2131558410;
    public static final int album_rows_port = 2131558411;
    public static final int albumset_cols_land = 2131558404;
    public static final int albumset_cols_port = 2131558405;
    public static final int albumset_list_cols_land = 2131558408;
    public static final int albumset_list_cols_port = 2131558409;
    public static final int albumset_list_rows_land = 2131558406;
    public static final int albumset_list_rows_port = 2131558407;
    public static final int albumset_rows_land = 2131558402;
    public static final int albumset_rows_port = 2131558403;
    public static final int animation_duration = 2131558400;
    public static final int max_video_recording_length = 2131558401;
}
