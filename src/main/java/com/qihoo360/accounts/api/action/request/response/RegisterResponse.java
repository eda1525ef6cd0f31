/*
 * Turns the answer's data object into a UserInfo.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONObject;

/**
 * Answer that carries a user in "data" (register, token refresh); user is null when there is none.
 */
public class RegisterResponse extends BaseResponse {
    public UserInfo user;

    @Override
    protected boolean parseData(JSONObject json) {
        // UserInfo.fromJson returns null for a null data object.
        user = UserInfo.fromJson(data);
        return true;
    }
}
