/*
 * Runs a background login for a User built from token fields: doInBackground calls syncUser, and
 * onPostExecute hands the LoginResult to the listener. syncUser tries UserApi.loginWithRetry and
 * records code and message on failure. When retryOnFailure is set and the exception text contains
 * 2014, it fetches config, activates and logs in again, clearing the error if that succeeds. The
 * result always carries the user passed in.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.ParallelAsyncTask;

final class SyncUserTask extends ParallelAsyncTask {
    final Context appContext;
    final LoginCallback listener;
    final boolean retryOnFailure;

    SyncUserTask(boolean retryOnFailure, Context applicationContext, LoginCallback listener) {
        this.retryOnFailure = retryOnFailure;
        this.appContext = applicationContext;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] p) {
        return syncUser((User[]) p);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((LoginResult) result);
    }

    protected LoginResult syncUser(User... users) {
        LoginResult result = new LoginResult();
        result.user = users[0];
        try {
            UserApi.loginWithRetry(result.user);
        } catch (Exception e) {
            e.printStackTrace();
            recordError(result, e);
            if (this.retryOnFailure) {
                String eString = e.toString();
                // The match is on the exception's text, so any exception whose toString contains
                // 2014 leads to the activation retry.
                if (eString != null && eString.indexOf("2014") != -1) {
                    try {
                        UserApi.fetchConfig(result.user);
                        UserApi.activate(result.user);
                        UserApi.loginWithRetry(result.user);
                        // Reset here because recordError already filled code and message from the
                        // first failure.
                        result.code = 0;
                        result.message = null;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        recordError(result, e1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * An ApiException with a response copies its errno and message; without a response, code
     * becomes 2009. Other exceptions leave code unchanged. An empty message is replaced by the
     * network_disabled string.
     */
    private void recordError(LoginResult result, Exception e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            if (ae.response != null) {
                result.code = ae.response.errno;
                result.message = ae.response.errorMessage;
            } else {
                result.code = 2009;
            }
        }
        if (TextUtils.isEmpty(result.message)) {
            result.message = this.appContext.getString(R.string.network_disabled);
        }
    }

    protected void deliverResult(LoginResult result) {
        this.listener.onLoginResult(result);
    }
}
