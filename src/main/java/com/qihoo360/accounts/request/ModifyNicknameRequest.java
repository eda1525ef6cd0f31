/*
 * Describes a nickname change for a signed-in user. Only the new nickname goes into the signed,
 * encrypted parameter list built at construction. The user is identified by the Q and T tokens,
 * which getCookie returns as a cookie string and which are not part of the parameters. The tokens
 * map passed to getCookie is ignored.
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

public class ModifyNicknameRequest implements RequestSpec {
    private static final String TAG = "ACCOUNT.UserCenterModifyNickname";

    public static final String ACTION = "UserIntf.modifyNickName";

    private final Context context;
    private final ApiRequest request;
    private final String qToken, tToken;
    private final String newNickname;
    private final ArrayList<NameValuePair> params;

    public ModifyNicknameRequest(Context context, ApiRequest request, String qToken, String tToken, String nickname) {
        this.context = context;
        this.request = request;
        this.qToken = qToken;
        this.tToken = tToken;
        this.newNickname = nickname;

        this.params = new ArrayList<NameValuePair>();
        // Added before the common parameters so that the signature covers it.
        params.add(new BasicNameValuePair("nickname", newNickname));
        this.request.addCommonParams(this.context, ACTION, params);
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
        // Example: qToken "a" and tToken "b" give "Q=a; T=b". A null token appears as the text
        // "null".
        return "Q=" + qToken + "; T=" + tToken;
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
