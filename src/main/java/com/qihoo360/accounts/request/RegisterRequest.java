/*
 * Describes an account registration in three variants, each chosen by a setter: default (type
 * "1"), SMS (type "2") and simple (type "4"). Unlike the specs that sign in their constructor,
 * this one builds nothing at construction. Instead, getParams rebuilds, signs and encrypts a fresh
 * list from the current fields on each call, so a setter must run before getParams. When a captcha
 * session is present it adds its sc and uc values, and replies are decrypted by the shared
 * ApiRequest.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.text.TextUtils;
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

public class RegisterRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterRegister";

    public static final String ACTION = "CommonAccount.register";

    private final Context context;
    private final ApiRequest request;
    private final CaptchaData session;
    private String account;
    private String type;//注册类型："1"、"2"、"4"
    private String password;
    private String smsCode;
    private String userName;

    private String needActive;//是否需要激活，1激活，0不激活

    private ArrayList<NameValuePair> params;

    public RegisterRequest(Context context, ApiRequest request, CaptchaData session) {
        this.context = context;
        this.request = request;
        this.session = session;
        // Only setDefaultRegister changes this value. Setters overwrite only the fields they name,
        // so a flag, nickname or SMS code left by an earlier setter call is still sent.
        this.needActive = "0";//默认是不需要激活注册
    }

    //default register
    public final void setDefaultRegister(String username, String password, boolean need_active,
                                         String nickname) {
        this.account = username;
        this.type = "1";
        this.password = password;
        this.userName = nickname;
        // A true need_active sends is_need_active "1"; false sends "0".
        if (need_active) {
            this.needActive = "1";
        } else {
            this.needActive = "0";
        }
    }

    //sms register
    public final void setSmsRegister(String username, String password, String smsCode,
                                     String nickname) {
        this.account = username;
        this.type = "2";
        this.password = password;
        this.userName = nickname;
        // The smsCode set here is what later adds the smscode pair during buildParams.
        this.smsCode = smsCode;
    }

    //simple register
    public final void setSimpleRegister(String username, String password) {
        // Leaves userName, smsCode and needActive as they were. Unless another setter ran first,
        // neither optional pair is sent and is_need_active stays "0".
        this.account = username;
        this.type = "4";
        this.password = password;
    }

    /**
     * The password is hashed here on every build; the field itself keeps the value given to the
     * setter.
     */
    private final void buildParams() {
        this.params = new ArrayList<NameValuePair>();
        this.params.add(new BasicNameValuePair("account", this.account));
        this.params.add(new BasicNameValuePair("type", this.type));
        this.params.add(new BasicNameValuePair("password", HashUtils.hash(this.password)));
        this.params.add(new BasicNameValuePair("pwdmethod", "1"));
        this.params.add(new BasicNameValuePair("is_need_active", this.needActive));
        this.params.add(new BasicNameValuePair("is_keep_alive", "1"));

        // fill other params
        if (!TextUtils.isEmpty(this.userName)) {
            this.params.add(new BasicNameValuePair("userName", this.userName));
        }
        if (!TextUtils.isEmpty(this.smsCode)) {
            this.params.add(new BasicNameValuePair("smscode", this.smsCode));
        }

        // A null session means no captcha answer is sent; otherwise sc and uc come from the
        // CaptchaData.
        if (session != null) {
            params.add(new BasicNameValuePair("sc", session.sc));
            params.add(new BasicNameValuePair("uc", session.uc));
        }
        // Appended last so the signature covers every field above.
        this.request.addCommonParams(this.context, ACTION, this.params);
    }

    @Override
    public URI getUri() {
        URI uri;
        try {
            // Any exception becomes a null URI, logged with its class name when error logging is
            // on.
            uri = this.request.buildBaseUri();
        } catch (Exception e) {
            if (DebugConfig.LOG_ERROR) {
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
        // Each call builds a new list, so repeated calls carry a fresh vt_guid and signature
        // instead of duplicated common pairs.
        this.buildParams();
        return this.request.encryptParams(this.params);
    }

    @Override
    public String decryptResponse(String data) {
        return this.request.decryptResponse(data);
    }
}
