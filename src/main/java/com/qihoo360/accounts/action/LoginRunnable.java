/*
 * Carries the arguments of one login onto a worker thread and runs Login.requestLogin there.
 * Anything requestLogin throws is turned into message 1, with arg1 10001, on the login's handler,
 * so a thrown exception still produces a message rather than ending the thread silently.
 */
package com.qihoo360.accounts.action;

import android.util.Log;

import com.qihoo360.accounts.api.http.RequestException;
import com.qihoo360.accounts.base.config.DebugConfig;

import javax.net.ssl.SSLException;

final class LoginRunnable implements Runnable {
    final Login login;

    final String username;

    final String password;

    final String qid;

    final String token;

    final boolean fautoReg;

    final String fsource;

    LoginRunnable(final Login login, String username, String password,
            String qid,
            String token, boolean fautoReg, String fsource) {
        this.login = login;
        this.username = username;
        this.password = password;
        this.qid = qid;
        this.token = token;
        this.fautoReg = fautoReg;
        this.fsource = fsource;
    }

    @Override
    public void run() {
        // Catching Throwable rather than RequestException alone also converts runtime exceptions
        // and Errors from response handling into failure code 20106.
        try {
            login.requestLogin(username, password, qid, token, fautoReg,
                    fsource);
        } catch (Throwable e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e("ACCOUNT.Login", "exception", e);
            }
            if (e instanceof RequestException) {
                RequestException ee = (RequestException) e;
                int code = ee.getCode();
                Throwable cause = ee.getCause();
                // When a RequestException wraps an SSLException, code 20017 replaces the
                // exception's own code, and the cause's message goes in obj.
                if (cause instanceof SSLException) {
                    // SSL异常，给出另外的code
                    login.handler.obtainMessage(1, 10001, 20017,
                            cause.getMessage()).sendToTarget();
                } else {
                    // Any other RequestException passes its own code through, with the cause's
                    // message, or null when there is no cause.
                    login.handler.obtainMessage(1, 10001,
                            code,
                            cause != null ? cause.getMessage() : null)
                            .sendToTarget();
                }
            } else {
                login.handler.obtainMessage(1, 10001, 20106,
                        e.getMessage()).sendToTarget();
            }
        }
    }
}
