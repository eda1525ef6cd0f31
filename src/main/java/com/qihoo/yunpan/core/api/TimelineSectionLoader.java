/*
 * A JsonRequest for the photos of one year/month/day section, paged by start and count. It queries
 * the whole-library list for a null or root session, or the folder's list otherwise. buildJson
 * returns null when the server echoes the same non-empty update key. parse hands the "list" array
 * to the timed-node parser, grouped or not.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineSectionLoader implements JsonRequest {
    private int count;
    private boolean grouped;
    private String month;
    private FileItem session;
    private int start;
    private String year;
    private String day;

    /**
     * year, month and day are passed through as given strings, both into the request and into the
     * name.
     */
    public TimelineSectionLoader(FileItem session2, String year2, String month2, String day2, int start2, int count2, boolean grouped2) {
        this.session = session2;
        this.year = year2;
        this.month = month2;
        this.day = day2;
        this.start = start2;
        this.count = count2;
        this.grouped = grouped2;
    }

    @Override
    public String getName() {
        String folderId = "0";
        if (!FileItem.isNullOrRoot(this.session)) {
            folderId = this.session.folderId;
        }
        // grouped is left out of the name; it only changes how parse shapes the result. A null
        // year, month or day appears as "null" through string concatenation.
        return "xiangce_timeline_section_v2_xid" + folderId + "_" + this.year + "_" + this.month + "_" + this.day + "_" + String.valueOf(this.start) + "_" + String.valueOf(this.count);
    }

    @Override
    public JSONObject buildJson(User user, String checkUpdateKey) {
        JSONObject json = null;
        if (FileItem.isNullOrRoot(this.session)) {
            json = RequestHelper.requestPhoto(user, "AllPhoto.getList", Util.arrayOf("year", this.year, "month", this.month, "day", this.day, "start", String.valueOf(this.start), "count", String.valueOf(this.count), "check_update_key", checkUpdateKey), null);
        } else {
            json = RequestHelper.requestPhoto(user, "Photo.getList", Util.arrayOf("xid", this.session.folderId, "year", this.year, "month", this.month, "day", this.day, "start", String.valueOf(this.start), "count", String.valueOf(this.count), "check_update_key", checkUpdateKey), null);
        }
        // an unchanged update key means there is nothing new
        String key = json.optString("update_key");
        // A missing or empty key always returns the JSON; only a matching non-empty key yields
        // null.
        if (TextUtils.isEmpty(key) || !key.equals(checkUpdateKey)) {
            return json;
        }
        return null;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        // The grouped flag chosen at construction decides whether the parser groups the nodes.
        return ResponseParser.parseTimedNodeList(RequestHelper.getJsonArray(json, "list"), this.grouped);
    }
}
