/*
 * Reads the server's JSON envelope, then hands it to the subclass hook parseData.
 */
package com.qihoo360.accounts.api.action.request.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer envelope of the sign-in server: {"errno": code, "errmsg": message, "data": {...}}.
 * errno may come as a number or as numeric text. parse is false when the text is not such JSON.
 */
public class BaseResponse {
    public int code;
    public String message;
    /** The "data" object, or null. */
    public JSONObject data;

    public boolean parse(String text) {
        if (text == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(text);
            // get throws when errno is absent, so parse returns false.
            Object errno = json.get("errno");
            // Example: 5010 and " 5010 " both give 5010; "x" throws NumberFormatException, so
            // parse returns false; a fractional number is truncated by intValue.
            code = errno instanceof Number ? ((Number) errno).intValue() : Integer.parseInt(errno.toString().trim());
            // A missing errmsg gives ""; data stays null unless it is an object.
            message = json.optString("errmsg");
            data = json.optJSONObject("data");
            // The fields are set before parseData runs, so subclasses can read code and data.
            return parseData(json);
        } catch (JSONException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Reads what a subclass needs from the envelope; true if it is complete. */
    protected boolean parseData(JSONObject json) throws JSONException {
        return true;
    }
}
