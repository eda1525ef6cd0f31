/*
 * Describes a password change for an account. The old and new passwords are hashed with HashUtils
 * as soon as the object is built, and only the hashes are stored and sent. The account and both
 * hashes are then signed through addCommonParams once. getParams encrypts that fixed list, getUri
 * gives the bare endpoint, no cookie is sent, and replies are decrypted by the shared ApiRequest.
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

public class ModifyPasswordRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterModifyPwd";

    public static final String ACTION = "CommonAccount.modifyAccountPwd";

    private final Context context;
    private final ApiRequest request;
    private final String account, oldPwd, newPwd;
    private final ArrayList<NameValuePair> params;

    public ModifyPasswordRequest(Context context, ApiRequest request, String account,
                                 String oldPwd, String newPwd) {
        this.context = context;
        this.request = request;
        this.account = account;
        // These fields hold hashes, not the passwords passed in, so any later code reading oldPwd
        // or newPwd sees the hashed form.
        this.oldPwd = HashUtils.hash(oldPwd);
        this.newPwd = HashUtils.hash(newPwd);

        params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", this.account));
        params.add(new BasicNameValuePair("oldpwd", this.oldPwd));
        params.add(new BasicNameValuePair("newpwd", this.newPwd));
        // Called last so the signature covers account, oldpwd and newpwd. It runs only once, so
        // repeated getParams calls share one vt_guid.
        this.request.addCommonParams(this.context, ACTION, this.params);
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
