/*
 * Turns the reply of a user refresh into a TokenInfo for the owning UserRefresher's handler.
 * onResponse parses a RegisterResponse. Error code 1042 posts what=2 with only the message, and
 * other errors post what=1 with 10000 and the code. On success it picks the Q and T tokens from
 * the response cookies, else from the user object, else from the q and t the refresh was called
 * with. It then posts what=0 with a TokenInfo, or what=1 with 10002/20002 when the user has no
 * qid. onFailure posts what=1 with 10001 and the status code.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.model.TokenInfo;
import com.qihoo360.accounts.api.action.request.response.RegisterResponse;
import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.Map;

class RefreshUserTask extends BaseTask {

    final UserRefresher owner;
    /**
     * defaultQ and defaultT are the last fallback for the tokens. loginName receives the trimmed
     * first argument of UserRefresher.refreshUser and is stored as TokenInfo.accountId.
     */
    final String defaultQ, defaultT, loginName;

    RefreshUserTask(UserRefresher registrar, Context context, RequestSpec args, String q, String t, String loginName) {
        super(context, args);
        this.owner = registrar;
        this.defaultQ = q;
        this.defaultT = t;
        this.loginName = loginName;
    }

    @Override
    protected void onResponse(String data) {
        if (DebugConfig.VERBOSE) {
            Log.d("ACCOUNT.RefreshUser", "refresh user ok, data=" + data);
        }

        // parse response
        RegisterResponse response = new RegisterResponse();
        if (!response.parse(data) || response.code != 0) {
            int protoCode = (response != null) ? response.code : 0;
            String tip = (response == null || TextUtils.isEmpty(response.message)) ? null
                    : response.message;
            // Code 1042 is sent as its own what value, 2, with only the message text as obj and no
            // code pair.
            if (response != null && response.code == 1042) {
                owner.handler.obtainMessage(2, tip).sendToTarget();
            } else {
                owner.handler.obtainMessage(1, 10000, protoCode, tip).sendToTarget();
            }
        } else {
            // succeed
            Map<String, String> cookies = this.getCookies();
            if (DebugConfig.VERBOSE) {
                Log.d("ACCOUNT.RefreshUser", "user center: cookie=" + (cookies == null ? "null" : cookies.toString()));
            }

            // Starting from "" makes a missing cookie count as empty in the check below.
            String q = "";
            if (cookies != null && cookies.containsKey("Q")) {
                q = cookies.get("Q");
            }

            String t = "";
            if (cookies != null && cookies.containsKey("T")) {
                t = cookies.get("T");
            }

            // The tokens are replaced as a pair. For example, if cookie Q is present but T is
            // missing, both come from response.user; if either of those is empty, both become
            // defaultQ and defaultT, so Q and T are never taken from different sources.
            if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
                if (DebugConfig.VERBOSE) {
                    Log.d("ACCOUNT.RefreshUser", "cookies: no Q or T: q=" + q + ", t=" + t);
                }

                q = response.user != null ? response.user.qToken : null;
                t = response.user != null ? response.user.tToken : null;
                if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
                    if (DebugConfig.VERBOSE) {
                        Log.d("ACCOUNT.RefreshUser", "user object no Q or T: q=" + q + ", t=" + t);
                    }
                    q = defaultQ;
                    t = defaultT;
                }
            }

            // A non-empty user qid is what makes the refresh a success; a user object without one
            // is reported as failure 10002/20002.
            if (response.user != null && !TextUtils.isEmpty(response.user.qid)) {
                TokenInfo info = new TokenInfo();
                info.username = response.user.username;
                info.loginEmail = response.user.loginEmail;
                info.accountId = loginName;
                info.qid = response.user.qid;
                info.qToken = q;
                info.tToken = t;
                info.nickname = response.user.nickname;
                info.loginEmail = response.user.loginEmail;
                // Any nonzero flag counts as true, so both 1 and 2 give true.
                info.avatarFlag = response.user.avatarFlag == 0 ? false : true;
                info.avatarUrl = response.user.avatarUrl;
                info.extraId = response.user.extraInfo.extraId;
                info.secMobile = response.user.extraInfo.secMobile;
                info.refreshToken = response.user.refreshToken;
                info.extraData = response.user.extraData;
                owner.handler.obtainMessage(0, info).sendToTarget();
            } else {
                owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (DebugConfig.LOG_ERROR) {
            Log.e("ACCOUNT.RefreshUser", "register fail, code=" + statusCode);
        }
        // No message text is attached on failure; obj is null and arg2 is the raw status code.
        owner.handler.obtainMessage(1, 10001, statusCode, null).sendToTarget();
    }
}
