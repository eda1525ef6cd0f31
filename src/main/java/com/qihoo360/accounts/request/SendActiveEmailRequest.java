/*
 * Describes a request to send an activation email for an account, using the caller's type and
 * destUrl values. The constructor only stores the three values. getParams builds a new list from
 * them, appends the common fields and signature, and encrypts it, so each call is signed afresh
 * with a new vt_guid. The URI has no query, no cookie is sent, and replies are decrypted through
 * the shared ApiRequest.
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
import org.apache.http.message.BasicNameValuePair;

public class SendActiveEmailRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterSendActiveEmail";

    public static final String ACTION = "CommonAccount.sendActiveEmail";

    private final Context context;
    private final ApiRequest request;
    private String account;
    private String type;
    private String destUrl;

    private ArrayList<NameValuePair> params;

    public SendActiveEmailRequest(Context context, ApiRequest request, String account, String type,
                                  String destUrl) {
        this.context = context;
        this.request = request;
        this.account = account;
        this.type = type;
        this.destUrl = destUrl;
    }

    /**
     * A new list on each call keeps repeated getParams calls from accumulating common pairs. The
     * three caller pairs come first so that the signature covers them.
     */
    private final void buildParams() {
        this.params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", this.account));
        params.add(new BasicNameValuePair("type", this.type));
        // This pair is added even when destUrl is null or empty; no check is made here, unlike the
        // optional pairs in registration.
        params.add(new BasicNameValuePair("destUrl", this.destUrl));
        this.request.addCommonParams(this.context, ACTION, this.params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // Any exception becomes a null URI, logged only when error logging is on.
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
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        // Must run before encryption, because params is null until buildParams first assigns it.
        this.buildParams();
        return this.request.encryptParams(this.params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
