/*
 * Generic answer holder: BaseResponse fills code, message and data, while the caller sets action,
 * cookies and params through the setters.
 */
package com.qihoo360.accounts.api.action.request.response;

import com.qihoo360.accounts.api.StateException;

import java.util.Map;

import org.json.JSONObject;

/**
 * Answer of a generic RPC call (and of the head-shot upload): code, message and data, plus the
 * caller's tag (action), the cookies and the collected values of the call. type is the result-type
 * token the caller chose (StateException.RESPONSE_STRING: keep the answer as text).
 */
public class RpcResponse extends BaseResponse {
    /**
     * Fixed at construction; the no-argument constructor leaves it null.
     */
    public final StateException type;
    public String action;
    public Map<String, String> cookies;
    public Map<String, String> params;
    /** The whole answer text. */
    public String text;

    public RpcResponse() {
        this(null);
    }

    public RpcResponse(StateException type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Stores the given map itself; no copy is made.
     */
    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected boolean parseData(JSONObject json) {
        // Rebuilt from the parsed envelope rather than taken from the raw received text, so
        // spacing and key order may differ.
        text = json.toString();
        return true;
    }
}
