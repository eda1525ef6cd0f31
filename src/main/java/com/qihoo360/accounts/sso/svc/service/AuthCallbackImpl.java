/*
 * Receives the server reply to authenticateClient() and turns it into the package's record in the
 * owner's map, saving the map right away. A reply whose first item has the matching hash stores
 * the server's flags. An empty reply or a hash mismatch stores the unsigned marker. A failure only
 * logs and leaves any existing record unchanged.
 */
package com.qihoo360.accounts.sso.svc.service;

import android.util.Log;

import com.qihoo360.accounts.action.AuthCallback;
import com.qihoo360.accounts.api.action.request.model.AuthDataItem;
import com.qihoo360.accounts.api.action.request.model.AuthRequestItem;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.sso.signature.SignatureInfo;

import java.util.List;

class AuthCallbackImpl implements AuthCallback {

    private static final String TAG = "ACCOUNT.QihooServiceManagerService";

    final AccountServiceStub owner;

    private AuthRequestItem authRequest = null;

    public AuthCallbackImpl(AccountServiceStub owner, AuthRequestItem authRequest) {
        this.owner = owner;
        this.authRequest = authRequest;
    }

    @Override
    public void onAuthSuccess(List<AuthDataItem> result) {
        if (result != null && result.size() > 0) {
            AuthDataItem item = result.get(0);

            // Only the first item is used. It must carry the hash sent in the request (the package
            // name's hashCode); a reply for a different package falls back to the unsigned marker.
            if (authRequest.hash != item.hash) {
                onAuthFallback();
                return;
            }

            SignatureInfo sig = new SignatureInfo(item.hash, item.flags, item.extra, item.label);
            owner.blacklist.put(authRequest.packageName, sig);

            // Written synchronously on the callback's thread, unlike authorize(), which posts the
            // write to the handler.
            owner.writeBlacklist(owner.context, owner.blacklist);
        } else {
            onAuthFallback();
        }
    }

    @Override
    public void onAuthFailed(int code, int result, String msg) {
        // Nothing is stored, so the package keeps whatever record it had, or none.
        if (DebugConfig.LOG_ERROR) {
            Log.e(TAG, "[onAuthFailed] errorType:" + code + " errorCode:" + result + " errorMessage:" + msg);
        }
    }

    private void onAuthFallback() {
        SignatureInfo sig = SignatureInfo.fromStringUnsigned(authRequest.packageName);
        owner.blacklist.put(authRequest.packageName, sig);

        owner.writeBlacklist(owner.context, owner.blacklist);
    }
}
