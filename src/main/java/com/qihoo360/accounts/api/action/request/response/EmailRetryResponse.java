/*
 * Reads the activation token from the answer's data.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONObject;

/**
 * Answer of an e-mail register that needs activation: the activation token of data.
 */
public class EmailRetryResponse extends BaseResponse {
    public String token;

    @Override
    protected boolean parseData(JSONObject json) {
        // null when the answer has no data object; "" when data lacks a token.
        token = data != null ? data.optString("token") : null;
        return true;
    }
}
