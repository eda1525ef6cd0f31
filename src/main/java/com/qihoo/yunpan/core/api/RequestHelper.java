package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared request plumbing for the photo and feed endpoints. Every helper here attaches the user's
 * q and t cookies and parses the reply with ApiClient.parseResponse.
 */
public abstract class RequestHelper {

    private static final String PHOTO_HOST = "api.photo.storage.example";
    private static final String FEED_HOST = "api.feed.storage.example";

    /**
     * Same as requestPhoto, but against a host chosen by the caller, such as a bhost returned by
     * the server for one file.
     */
    static JSONObject requestWithHost(String host, User user, String action, String[] queryParams, String[] postParams) {
        if (postParams == null) {
            postParams = new String[0];
        }
        // The q and t cookie pairs are appended after the caller's params, so a null postParams
        // still sends both cookies.
        postParams = Util.concatStrings(postParams, new String[]{"q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie});
        ApiServer server = new ApiServer();
        server.scheme = host;
        ApiResponse response = ApiClient.request(server, action, queryParams, postParams, true, user);
        return ApiClient.parseResponse(response, true, true);
    }

    static JSONObject requestPhoto(User user, String action, String[] queryParams, String[] postParams) {
        if (postParams == null) {
            postParams = new String[0];
        }
        postParams = Util.concatStrings(postParams, new String[]{"q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie});
        ApiServer server = new ApiServer();
        server.scheme = PHOTO_HOST;
        ApiResponse response = ApiClient.request(server, action, queryParams, postParams, true, user);
        return ApiClient.parseResponse(response, true, true);
    }

    /**
     * Cookies go in their own argument here instead of being merged into postParams, and
     * taskContext is passed through to the request.
     */
    static JSONObject requestPhotoWithCallback(User user, String action, String[] queryParams, String[] postParams, TaskContext taskContext) {
        ApiServer server = new ApiServer();
        server.scheme = PHOTO_HOST;
        ApiResponse response = ApiClient.requestWithFilesAndContext(server, action, queryParams, postParams, null, Util.arrayOf("q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie), false, true, user, taskContext);
        return ApiClient.parseResponse(response, true, true);
    }

    static JSONObject requestPhotoOrFeed(User user, String action, String[] queryParams, String[] postParams) {
        ApiServer server = new ApiServer();
        // Routing is by action prefix: only actions starting with "Feed" go to FEED_HOST. All
        // others, including Comment.*, go to PHOTO_HOST.
        if (action.startsWith("Feed"))
            server.scheme = FEED_HOST;
        else
            server.scheme = PHOTO_HOST;
        ApiResponse response = ApiClient.requestWithFiles(server, action, queryParams, postParams, null, Util.arrayOf("q", user.userCenterUser.qCookie, "t", user.userCenterUser.tCookie), false, true, user);
        return ApiClient.parseResponse(response, true, true);
    }

    /**
     * Never returns null. A null object, a null key or a missing array gives an empty array, so
     * callers can iterate without checks.
     */
    static JSONArray getJsonArray(JSONObject v, String key) {
        JSONArray jsonArray = new JSONArray();
        if (v != null && key != null && v.optJSONArray(key) != null) {
            jsonArray = v.optJSONArray(key);
        }
        return jsonArray;
    }
}
