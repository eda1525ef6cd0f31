/*
 * Describes a username and password login call. The constructor assembles the full list once: the
 * username, a HashUtils hash in place of the plain password, the fixed sec_type "data" and
 * keep-alive flag, the caller's head_type, an optional ignore_captcha flag and, when a captcha
 * session exists, its sc and uc values. addCommonParams then signs the list. getParams encrypts
 * this stored list, and replies are decrypted by the shared ApiRequest.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.HashUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterLogin";

    public static final String ACTION = "UserIntf.login";
    public static final String SEC_TYPE = "data";

    private final Context context;
    private final ApiRequest request;
    private final CaptchaData session;
    private final String username, password;
    private final ArrayList<NameValuePair> params;

    public LoginRequest(Context context, ApiRequest request, CaptchaData session, String username, String password, boolean ignoreCaptcha, String headType) {
        this.context = context;
        this.request = request;
        this.session = session;
        this.username = username;
        this.password = password;

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", this.username));
        // Only the hash goes into the list; the plain password is still held in the password
        // field.
        params.add(new BasicNameValuePair("password", HashUtils
                .hash(this.password)));
        params.add(new BasicNameValuePair("sec_type", SEC_TYPE));
        params.add(new BasicNameValuePair("head_type", headType));

        params.add(new BasicNameValuePair("is_keep_alive", "1"));

        // When the flag is false, no ignore_captcha pair is sent at all, rather than a "0".
        if (ignoreCaptcha) {
            params.add(new BasicNameValuePair("ignore_captcha", "1"));
        }

        // A null session means no sc or uc pair is sent; otherwise both values come from the
        // CaptchaData.
        if (session != null) {
            params.add(new BasicNameValuePair("sc", session.sc));
            params.add(new BasicNameValuePair("uc", session.uc));
        }

        // This runs after every login pair is added, so the signature covers them all, including
        // the optional ones.
        this.request.addCommonParams(this.context, ACTION, params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            uri = request.buildBaseUri();
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR) {
                // Logs e.toString() rather than the message, so the exception class appears even
                // when the message is null. The failure is returned as a null URI.
                Log.e(TAG, e.toString(), e);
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
        return request.encryptParams(params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
