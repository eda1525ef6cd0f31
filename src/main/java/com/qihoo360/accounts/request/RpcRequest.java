/*
 * Describes a generic call whose method name, parameters and Q/T cookies come from the caller. The
 * caller's pairs are copied at construction. On each getParams the list is reset to that copy
 * before the common fields and signature are appended, so repeated calls never stack duplicate
 * pairs. The action field is public and read at each getParams, so changing it before a call
 * changes the method that is signed and sent.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RpcRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterRpc";

    public String action;

    private final Context context;
    private final ApiRequest request;
    private String cookieQ, cookieT;
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> baseParams;

    public RpcRequest(Context context, ApiRequest request, String action,
                      ArrayList<NameValuePair> params, Map<String, String> cookies) {
        this.context = context;
        this.request = request;
        if (params != null) {
            // The pairs are copied into this object's own list, so later additions to the caller's
            // list have no effect. A null list leaves the parameters empty.
            this.params.addAll(params);
        }
        this.action = action;
        // Only the "Q" and "T" entries are kept. With a null map, or a map missing either key, the
        // matching value stays null.
        if (cookies != null) {
            this.cookieQ = cookies.get("Q");
            this.cookieT = cookies.get("T");
        }
    }

    /**
     * On the first call this snapshots the caller's pairs into baseParams. Later calls clear
     * params and restore that snapshot, dropping the common pairs and signature added the previous
     * time. Example: caller pairs [a] give [a, method, v, ..., sig] on every call, never a second
     * method or sig.
     */
    private final void prepareRequest() {
        if (baseParams == null) {
            baseParams = new ArrayList<NameValuePair>(params);
        } else {
            params.clear();
            params.addAll(baseParams);
        }
        request.addCommonParams(context, action, params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // A failure yields a null URI, logged only when error logging is on.
            uri = this.request.buildBaseUri();
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
            uri = null;
        }
        return uri;
    }

    @Override
    public String getCookie(Map<String, String> tokens) {
        // Missing cookies appear as the text "null"; for example, no map gives "Q=null; T=null".
        return "Q=" + cookieQ + "; T=" + cookieT;
    }

    @Override
    public List<NameValuePair> getParams() {
        prepareRequest();
        return this.request.encryptParams(this.params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
