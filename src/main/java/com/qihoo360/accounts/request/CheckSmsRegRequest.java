/*
 * Describes a call that checks an SMS-based registration using the caller's randCode. The randCode
 * pair is placed ahead of the common fields, so the signature added in the constructor covers it.
 * getParams encrypts that fixed list on every call, getUri gives the endpoint without a query, and
 * no cookie is sent.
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

public class CheckSmsRegRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterCheckSmsReg";

    public static final String ACTION = "CommonAccount.checkMobileSmsReg";

    private final Context context;
    private final ApiRequest request;
    private final String randCode;
    private final ArrayList<NameValuePair> params;

    public CheckSmsRegRequest(Context context, ApiRequest request, String randCode) {
        this.context = context;
        this.request = request;
        this.randCode = randCode;

        this.params = new ArrayList<NameValuePair>();
        // A null randCode is still added as a pair, because no check is made on it.
        this.params.add(new BasicNameValuePair("randCode", randCode));
        // This must follow the randCode pair so that the signature includes it. It runs only once,
        // so retries resend the same timestamp and signature.
        this.request.addCommonParams(this.context, ACTION, params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // A failure here yields a null URI, logged only when error logging is on.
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
