/*
 * Builds the plain parameter list once in the constructor, then serves it through the RequestSpec
 * methods: the URI, parameter encoding and answer decoding are delegated to the shared ApiRequest,
 * and the cookie header is made from the stored Q and T values. Optional fields are added only
 * when they have a value.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Token refresh of a stored account (UserIntf.getUserInfo): sent with the account's Q/T cookies;
 * the server answers with the user as at login, and new Q/T cookies if it renews them (1042 when
 * the Q/T are no longer valid). keys names extra user fields wanted (comma separated), extra is
 * passed through, token is the refresh token when one is held.
 */
public class RefreshUserRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.RefreshUser";

    public static final String ACTION = "UserIntf.getUserInfo";

    private final Context context;
    private final ApiRequest request;
    private final String qToken, tToken;
    private final ArrayList<NameValuePair> params;

    public RefreshUserRequest(Context context, ApiRequest request, String qToken, String tToken, Set<String> keys,
            String extra) {
        this(context, request, qToken, tToken, keys, extra, null);
    }

    public RefreshUserRequest(Context context, ApiRequest request, String qToken, String tToken, Set<String> keys,
            String extra, String token) {
        this.context = context;
        this.request = request;
        this.qToken = qToken;
        this.tToken = tToken;

        params = new ArrayList<NameValuePair>();
        // Null or empty keys sends no keys field; e.g. keys {"a","b"} is sent as "a,b", in the
        // set's iteration order.
        if (keys != null && !keys.isEmpty()) {
            params.add(new BasicNameValuePair("keys", TextUtils.join(",", keys)));
        }
        if (!TextUtils.isEmpty(extra)) {
            params.add(new BasicNameValuePair("extra", extra));
        }
        // Null or empty extra and token are left out too, rather than sent blank.
        if (!TextUtils.isEmpty(token)) {
            params.add(new BasicNameValuePair("token", token));
        }
        // Must come last, since sig is computed over everything added above.
        this.request.addCommonParams(this.context, ACTION, params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // A failure to build the base URI is logged when LOG_ERROR is on and returned as null
            // instead of thrown, so callers must handle a null URI.
            uri = request.buildBaseUri();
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
        // The tokens argument is not used; the cookie always comes from the Q and T given at
        // construction, e.g. "Q=abc; T=xyz".
        return "Q=" + qToken + "; T=" + tToken;
    }

    @Override
    public List<NameValuePair> getParams() {
        return request.encryptParams(params);
    }

    @Override
    public String decryptResponse(String data) {
        return request.decryptResponse(data);
    }
}
