/*
 * Turns a varargs list of alternating keys and values into post fields, sends them with the user's
 * q and t cookies, and returns the parsed reply object.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONObject;

/**
 * User-center calls (profile changes) of a signed-in user: a signed request to the user-center
 * host of the user's config (qUrl) with the q and t cookies, the call's key/value pairs as post
 * fields. An errno other than 0 throws ApiException.
 */
final class UserCenterClient {
    static JSONObject request(User user, String method, Object... kv) {
        // Each item goes through String.valueOf, so numbers become decimal text and a null becomes
        // "null"; the order is kept, so keys and values stay paired.
        String[] fields = new String[kv.length];
        for (int i = 0; i < kv.length; i++) {
            fields[i] = String.valueOf(kv[i]);
        }
        ApiResponse response = RequestHelper.requestWithFiles(user.userConfig.qUrl, method, null, fields, null,
                Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t), false, true, user);
        return RequestHelper.parseResponse(response, true);
    }
}
