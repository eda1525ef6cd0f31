/*
 * Describes a captcha fetch call for the HTTP layer. The constructor builds and signs the common
 * parameter list once, and getUri gives the bare endpoint. Each getParams call encrypts that
 * stored list, and replies are decrypted through the shared ApiRequest. No cookie is sent.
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

public class CaptchaRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterCaptcha";

    public static final String ACTION = "UserIntf.getCaptcha";

    private final Context context;
    private final ApiRequest request;
    private final ArrayList<NameValuePair> params;

    public CaptchaRequest(Context context, ApiRequest request) {
        this.context = context;
        this.request = request;

        this.params = new ArrayList<NameValuePair>();
        // The list is signed at construction, so every getParams call resends the same vt_guid and
        // signature.
        this.request.addCommonParams(this.context, ACTION, params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // Any exception while building the URI is logged when error logging is on and returned
            // as a null URI instead of being thrown.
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
        return this.request.encryptParams(this.params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
