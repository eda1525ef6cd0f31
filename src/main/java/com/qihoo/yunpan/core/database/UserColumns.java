/*
 * Names the userconstants table and its eight columns. COLUMNS gathers those column names in one
 * fixed order for use as a projection, and MAX_COUNT holds the value 50.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.Util;

public class UserColumns {
    public static final String TABLE_NAME = "userconstants";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CID = "cid";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_EMAIL_NUM = "email_num";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_ADD_TIME = "add_time";
    public static final String COLUMN_MODIFY_TIME = "modify_time";
    public static final int MAX_COUNT = 50;
    /**
     * Used as a projection, this order sets the cursor positions: id at 0 through modify_time at
     * 7.
     */
    public static final String[] COLUMNS = Util.arrayOf(COLUMN_ID, COLUMN_CID, COLUMN_DISPLAY_NAME, COLUMN_EMAIL, COLUMN_EMAIL_NUM, COLUMN_PHONE_NUMBER, COLUMN_ADD_TIME, COLUMN_MODIFY_TIME);
}
