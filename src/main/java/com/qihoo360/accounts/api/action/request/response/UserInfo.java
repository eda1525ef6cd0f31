/*
 * Plain user record; fromJson copies the known keys out of a data object.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONObject;

/**
 * The user the sign-in server answers with after login, register or refresh (the "data" object).
 */
public class UserInfo {
    public String qid;
    public String username;
    public String loginEmail;
    public String nickname;
    public int avatarFlag;
    public String avatarUrl;
    public String qToken;
    public String tToken;
    public String refreshToken;
    public JSONObject extraData;
    /** Never null; empty when the answer has no "extra" object. */
    public ExtraInfo extraInfo;

    /** The "extra" object of the user. */
    public static class ExtraInfo {
        public String extraId;
        public String secMobile;
    }

    /**
     * Returns null only for a null object; otherwise every field is set from it.
     */
    public static UserInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo u = new UserInfo();
        // String fields read with optString become "" when the key is missing, and avatarFlag
        // becomes 0.
        u.qid = json.optString("qid");
        u.username = json.optString("username");
        u.loginEmail = json.optString("loginEmail");
        u.nickname = json.optString("nickname");
        u.avatarFlag = json.optInt("avatarFlag");
        u.avatarUrl = json.optString("avatarUrl");
        u.qToken = json.optString("qToken");
        u.tToken = json.optString("tToken");
        u.refreshToken = json.optString("refreshToken");
        // null unless extraData is a JSON object.
        u.extraData = json.optJSONObject("extraData");
        // Made before the lookup; without an extra object, extraId and secMobile stay null rather
        // than "".
        u.extraInfo = new ExtraInfo();
        // An extra value that is not an object counts as absent.
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            u.extraInfo.extraId = extra.optString("extraId");
            u.extraInfo.secMobile = extra.optString("secMobile");
        }
        return u;
    }
}
