/*
 * Fetches one page of date-ordered feed records through the JsonRequest contract. buildJson posts
 * Feed.getFeedsByDate, which requestPhotoOrFeed routes to the feed host, and parse turns the
 * "list" array into TaskInfo records. The update key lets the server report no change, in which
 * case buildJson returns null.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.album.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangceDailyListAction implements JsonRequest {
    /**
     * Paging inputs, set once by the constructor: ctime goes in the query as mCtime, pageSize as
     * page_size, and the two counts feed the posted feed field.
     */
    String ctime = "";
    int locCount = 0;
    int nidCount = 0;
    int pageSize;

    public XiangceDailyListAction(int locCount, int nidCount, int pageSize, String ctime) {
        this.locCount = locCount;
        this.nidCount = nidCount;
        this.pageSize = pageSize;
        this.ctime = ctime;
    }

    @Override
    public String getName() {
        return "xiangce_user_daily_list";
    }

    @Override
    public JSONObject buildJson(User user, String updateKey) {
        // The update key, mCtime and page_size are query parameters; only the feed field is
        // posted.
        JSONObject jresult = RequestHelper.requestPhotoOrFeed(
                user,
                "Feed.getFeedsByDate",
                Util.arrayOf("check_update_key", updateKey,
                        "mCtime", ctime,
                        "page_size", String.valueOf(pageSize)),
                Util.arrayOf(
                        "feed", Util.arrayOf(
                        "loc_num", String.valueOf(locCount),
                        "nid_num", String.valueOf(nidCount)
                ).toString()
                ));

        // The whole reply is logged at debug level before the update-key check.
        Logger.debug("test1", jresult.toString());

        String ukey = jresult.optString("update_key");
        // A matching non-empty update_key means no change and yields null, as in the other list
        // actions.
        if (!TextUtils.isEmpty(ukey) && ukey.equals(updateKey)) {
            return null; // nochange, and no refresh
        }
        return jresult;
    }

    @Override
    public Object parse(JSONObject jresult) throws JSONException {
        JSONArray array = RequestHelper.getJsonArray(jresult, "list");
        // parseRecordList returns every parsed record, in the order the array gives them.
        return XiangceListParser.parseRecordList(array, true);
    }

}
