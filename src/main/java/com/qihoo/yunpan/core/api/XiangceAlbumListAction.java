/*
 * Lists the user's own xiangces through the JsonRequest contract. buildJson fetches
 * Xiangce.getList with the caller's update key and returns null when nothing changed, and parse
 * keeps only the hidden folders from the "list" array.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.album.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangceAlbumListAction implements JsonRequest {

    @Override
    public String getName() {
        return "xiangce_album_my_list";
    }

    @Override
    public JSONObject buildJson(User user, String updateKey) {
        JSONObject jresult = RequestHelper.requestPhoto(
                user,
                "Xiangce.getList",
                Util.arrayOf("check_update_key", updateKey),
                null);
        String ukey = jresult.optString("update_key");
        // A non-empty update_key equal to the one sent means no change, so null is returned. An
        // empty or different key returns the data for parse.
        if (!TextUtils.isEmpty(ukey) && ukey.equals(updateKey)) {
            return null; // nochange, and no refresh
        }
        return jresult;
    }

    @Override
    public Object parse(JSONObject jresult) throws JSONException {
        JSONArray array = RequestHelper.getJsonArray(jresult, "list");
        // With isHidden true, only items that are both folders and hidden are kept.
        return XiangceListParser.filterXiangceList(array, true);
    }
}
