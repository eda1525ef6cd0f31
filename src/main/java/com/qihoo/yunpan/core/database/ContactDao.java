/*
 * Stores and reads email contacts in the userconstants table. save looks up an existing row by
 * email. If one is found it bumps email_num and modify_time; otherwise it inserts cid, display
 * name, email and phone number through bind arguments. queryAll returns up to 50 of the most
 * recently modified contacts. Each method catches its own exceptions and prints them, returning
 * false, an empty list or null instead of throwing.
 */
package com.qihoo.yunpan.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.util.DateUtils2;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {
    /**
     * 保存联系人信息
     */
    public static boolean save(SQLiteDatabase db, UserContactInfo param) {
        boolean saveSuccess = false;
        try {
            if (null == param) {
                return saveSuccess;
            }
            if (TextUtils.isEmpty(param.email)) {
                return saveSuccess;
            }
            //检查是否存在相同的数据
            UserContactInfo oldData = queryByEmail(db, param.email);
            StringBuffer sql = new StringBuffer("");
            Object[] bindArgs = new Object[0];
            if (oldData != null && oldData.id >= 0) {
                //更新次数及更新日期
                sql.append("update userconstants");
                sql.append(" set email_num=email_num+1,");
                // The timestamp is placed in the SQL as a quoted literal instead of a bind
                // argument.
                sql.append("modify_time='" + DateUtils2.formatCurrentDateTime() + "' ");
                // The update matches the row by its id, not by its email.
                sql.append("where id=").append(oldData.id);
            } else {
                sql.append("insert into userconstants");
                sql.append("(").append("cid,");
                sql.append("display_name,");
                sql.append("email,");
                sql.append("phone_number");
                sql.append(") values(");

                sql.append("?,");
                sql.append("?,");
                sql.append("?,");
                sql.append("?");

                sql.append(")");
                // A null cid, displayName or phoneNumber is stored as SQL NULL.
                bindArgs = new Object[] {
                        param.cid,
                        param.displayName,
                        param.email,
                        param.phoneNumber
                };
            }

            // For the update branch, bindArgs stays an empty array because the statement has no
            // placeholders.
            db.execSQL(sql.toString(), bindArgs);
            // An update that matches no row still counts as success here.
            saveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveSuccess;
    }

    /**
     * 查询最近的联系人信息，最多50条
     */
    public static List<UserContactInfo> queryAll(SQLiteDatabase db) {
        // Never null; it stays empty when the query fails.
        List<UserContactInfo> list = new ArrayList<UserContactInfo>();
        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer("");
            sql.append("select * from userconstants");
            sql.append(" order by modify_time desc,");
            // "limit 0,50" means offset 0 and at most 50 rows, and ties on modify_time are ordered
            // by email. Rows inserted by save have no modify_time. SQLite sorts NULLs last in
            // descending order, so such rows follow contacts that were saved again.
            sql.append("email asc limit 0,50");
            cursor = db.rawQuery(sql.toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                UserContactInfo data = fromCursor(cursor);
                if (data != null) {
                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Util.closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Matches the email exactly with a bound parameter. If several rows share the email, only the
     * first row returned is used.
     */
    private static UserContactInfo queryByEmail(SQLiteDatabase db, String key) {
        UserContactInfo data = null;
        if (TextUtils.isEmpty(key)) {
            return data;
        }

        Cursor cursor = null;
        try {
            StringBuffer sql = new StringBuffer("");
            sql.append("select * from userconstants");
            sql.append(" where email=?");
            cursor = db.rawQuery(sql.toString(), new String[] {key});
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    data = fromCursor(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Util.closeCursor(cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * getColumnIndexOrThrow throws when a column is missing. The exception is caught and null is
     * returned, and queryAll skips null rows.
     */
    private static UserContactInfo fromCursor(Cursor cursor) {
        UserContactInfo data = null;
        if (null == cursor) {
            return data;
        }
        try {
            data = new UserContactInfo();
            data.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            data.cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
            data.displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
            data.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
            data.emailNum = cursor.getInt(cursor.getColumnIndexOrThrow("email_num"));
            data.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("phone_number"));
            data.addTime = cursor.getString(cursor.getColumnIndexOrThrow("add_time"));
            data.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow("modify_time"));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

}
