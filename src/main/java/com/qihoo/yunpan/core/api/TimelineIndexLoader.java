/*
 * A JsonRequest for one page of timeline groups by year, month or day. The constructor maps the
 * group mode to a unit name. getName builds a name string that varies with the folder and every
 * paging parameter. buildJson queries the whole-library or the per-folder timeline and returns
 * null when the server reports nothing new. parse flattens every group's photos into one list.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.album.GroupMode;
import com.qihoo.yunpan.album.JsonRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineIndexLoader implements JsonRequest {
    private FileItem session;
    private int pageNum;
    private int pageSize;
    private long startDay;
    private String unitName;

    public TimelineIndexLoader(FileItem session2, GroupMode mode, long startDay2, int pageSize2, int pageNum2) {
        // Any mode other than YEAR or MONTH, including null, falls back to "day".
        if (mode == GroupMode.YEAR) {
            this.unitName = "year";
        } else if (mode == GroupMode.MONTH) {
            this.unitName = "month";
        } else {
            this.unitName = "day";
        }
        this.session = session2;
        this.pageSize = pageSize2;
        this.pageNum = pageNum2;
        this.startDay = startDay2;
    }

    @Override
    public String getName() {
        // A null or root session is named with folder "0", the same id used for the whole library.
        String folderId = "0";
        if (!FileItem.isNullOrRoot(this.session)) {
            folderId = this.session.folderId;
        }
        // A root session in MONTH mode with startDay 0, pageSize 20 and pageNum 1 gives
        // "xiangce_timeline_index_v2_xid0_month_0_20_1".
        return "xiangce_timeline_index_v2_xid" + folderId + "_" + this.unitName + "_" + String.valueOf(this.startDay) + "_" + String.valueOf(this.pageSize) + "_" + String.valueOf(this.pageNum);
    }

    @Override
    public JSONObject buildJson(User user, String checkUpdateKey) {
        JSONObject json = null;
        // Root sessions use the whole-library endpoint without an xid; other sessions add their
        // folderId.
        if (FileItem.isNullOrRoot(this.session)) {
            json = RequestHelper.requestPhoto(user, "AllPhoto.getTimelineList", Util.arrayOf("type", this.unitName, "start_day", String.valueOf(this.startDay), "count", String.valueOf(this.pageSize), "num", String.valueOf(this.pageNum), "check_update_key", checkUpdateKey), null);
        } else {
            json = RequestHelper.requestPhoto(user, "Photo.getTimelineList", Util.arrayOf("type", this.unitName, "xid", this.session.folderId, "start_day", String.valueOf(this.startDay), "count", String.valueOf(this.pageSize), "num", String.valueOf(this.pageNum), "check_update_key", checkUpdateKey), null);
        }
        // an unchanged update key means there is nothing new
        String key = json.optString("update_key");
        // The JSON is kept when the key is missing, empty, or different; null comes back only for
        // a non-empty key equal to the one sent.
        if (TextUtils.isEmpty(key) || !key.equals(checkUpdateKey)) {
            return json;
        }
        return null;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        JSONArray array = RequestHelper.getJsonArray(json, "list");
        ArrayList<Node> nodes = new ArrayList<>();
        int count = array.length();
        for (int i = 0; i < count; i++) {
            nodes.addAll(ResponseParser.parseDefaultNodeList(array.getJSONObject(i).getJSONArray("photo_list")));
        }
        // The first value counts groups, not photos: three groups of 5, 2 and 4 photos give (3,
        // list of 11).
        return new Pair(Integer.valueOf(array.length()), nodes);
    }
}
