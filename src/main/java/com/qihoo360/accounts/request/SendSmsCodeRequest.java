/*
 * Describes a request that sends an SMS verification code to an account. The constructor checks
 * the integer condition and turns it into its string form. It then signs account and condition
 * together with the common fields, once. getParams encrypts that fixed list on each call. The URI
 * has no query, no cookie is sent, and replies go through the shared ApiRequest's decryption.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.net.URI;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发送手机验证码
 */
public class SendSmsCodeRequest implements RequestSpec {
    /**
     * This tag is the same as the captcha request's, so log lines from both appear under one tag.
     */
    private static final String TAG = "ACCOUNT.UserCenterCaptcha";

    public static final String ACTION = "CommonAccount.sendSmsCode";

    private final Context context;
    private final ApiRequest request;
    private final String account;
    private final String condition;
    private final ArrayList<NameValuePair> params;

    public SendSmsCodeRequest(Context context, ApiRequest request, String account, int cond) {
        this.context = context;
        this.request = request;
        this.account = account;
        // Only 1 and 2 are accepted, becoming "1" and "2". Any other value, e.g. 0 or 3, throws
        // InvalidParameterException before the list is built, so no request object is produced.
        if (cond == 1) {
            this.condition = "1";
        } else if (cond == 2) {
            this.condition = "2";
        } else {
            throw new InvalidParameterException("invalid parameter cond");
        }

        this.params = new ArrayList<NameValuePair>();
        this.params.add(new BasicNameValuePair("account", this.account));
        this.params.add(new BasicNameValuePair("condition", this.condition));
        // Signed once here, so retries through getParams resend the same vt_guid and signature.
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
        return this.request.encryptParams(this.params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
