/*
 * Fetches the user's recent activity feed from Trends.getTrendsList on the apiUrl and returns its
 * trends_list array. Errors reported by the server surface through parseResponse, and a reply
 * without that array is wrapped in ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态更新的相关API
 */
public class TrendsApi {

    /**
     * 获取动态更新列表
     * 调用对应webapi: Trends.getTrendsList
     * @param user
     * @param count
     * @return 返回一个json list，可遍历获得最新几条动态更新的详细信息
     */
    public static JSONArray getTrendsList(User user, int count){
        // With a null separator, the filter value sent is "file_add|file_update|share_add".
        ApiResponse resp = RequestHelper.request(
                user.userConfig.apiUrl,
                "Trends.getTrendsList",
                Util.arrayOf("count", String.valueOf(count),
                        "filter", buildTrendsFilter(null),
                        "size", "205_205"),
                null,
                true, user);

        JSONObject j = RequestHelper.parseResponse(resp, true, true);
        try {
            JSONArray ret = j.getJSONArray("trends_list");
            return ret;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    private static String buildTrendsFilter(String s) {
        StringBuffer filter = new StringBuffer("");
        try {
            // A null or empty separator falls back to "|"; with "," the result would be
            // "file_add,file_update,share_add".
            if (s == null || s.equals("")) {
                s = "|";
            }
            filter.append("file_add").append(s).append("file_update").append(s)
                    .append("share_add");
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter.toString();
    }

}
