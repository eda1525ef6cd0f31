/*
 * Loads the xiangce home list for a vid through the JsonRequest contract. buildJson sends
 * Xiangce.getHome with the vid and update key, and parse keeps every item that is not a hidden
 * folder.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.album.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangceShareListAction implements JsonRequest {

    /**
     * isShared only decides whether getName yields a vid-specific name; the request itself never
     * reads it.
     */
    private boolean isShared;
    private String vid;

    public XiangceShareListAction(boolean isShared, String vid) {
        this.isShared = isShared;
        this.vid = vid;
    }

    @Override
    public String getName() {
        // Returns null when isShared is false; otherwise the name ends with the vid, so vid "42"
        // gives "xiangce_album_share_list_42".
        return isShared ? "xiangce_album_share_list_" + vid : null;
    }

    @Override
    public JSONObject buildJson(User user, String updateKey) {
        JSONObject jresult = RequestHelper.requestPhoto(
                user,
                "Xiangce.getHome",
                Util.arrayOf(
                        "vid", vid,
                        "check_update_key", updateKey
                ),
                null);

        String ukey = jresult.optString("update_key");
        // A non-empty update_key equal to the one sent means no change and yields null; any other
        // key returns the data for parse.
        if (!TextUtils.isEmpty(ukey) && ukey.equals(updateKey)) {
            return null; // nochange, and no refresh
        }
        return jresult;
    }

    @Override
    public Object parse(JSONObject jresult) throws JSONException {
        JSONArray array = RequestHelper.getJsonArray(jresult, "list");
        // With isHidden false, only items that are both folders and hidden are dropped.
        return XiangceListParser.filterXiangceList(array, false);
    }

}
