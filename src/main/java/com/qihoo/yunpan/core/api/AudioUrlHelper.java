/*
 * Fetches a URL string for an audio item by node id with one GET to the user's configured API
 * server, then reads that string from the response body.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioUrlHelper {

    public static String getAudioOutputUrl(String nid, User user) {
        // A null server makes executeRequest fall back to user.userConfig.apiUrl. No q/t cookies
        // are passed here, and requestApi may still add the token cookie.
        ApiResponse response = RequestHelper.requestWithFiles(null, "MFile.getAudioOutputUrl", Util.arrayOf("nid", nid), null, null, null, true, true, user);
        String data = null;
        JSONObject json = null;
        // With needData false this only checks the HTTP status and errno, throwing on failure, and
        // returns nothing. The body is parsed again below because "data" is a string, and the
        // data-object path would turn that into an empty object.
        RequestHelper.parseResponse(response, true, false);
        try {
            json = new JSONObject(response.body);
            data = json.getString("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }

        return data;
    }
}
