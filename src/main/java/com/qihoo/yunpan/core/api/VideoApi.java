/*
 * Asks Video.getPlayUrlByNid for a video's play URLs and turns the reply into a pair of strings.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoApi {
    /*
     * 获得视频播放地址相关API
     */

    /**
     * 获取视频播放地址
     * webapi: Video.getPlayUrlByNid
     * @param nid 当前视频的ID
     * @param user 当前用户
     * @return 解析出的地址对
     */
    public static Pair<String,String> getPlayUrl(String nid, User user){
        // The nid goes in the second parameter array, and the API server and the other arrays are
        // null.
        ApiResponse resp = RequestHelper.requestWithFiles(null, "Video.getPlayUrlByNid", null, Util.arrayOf("nid", nid), null, null, false, true, user);
        try{
            JSONObject ret = RequestHelper.parseResponse(resp, true);
            return ResponseParser.parseOriginUrlPair(ret);
        }catch(JSONException e){
            // Errors from parseResponse pass through, but a JSONException from the pair parser is
            // wrapped in ApiException.
            throw new ApiException(e);
        }
    }
}
