/*
 * Classifies a failed network call by its error code and runs the shared follow-up: 2006 starts an
 * automatic re-login, at most one attempt per five minutes after a success, 2008 fires the lock
 * callback, and 9999 is posted to the sync service. handleError() returns one of the RESULT_
 * constants so the caller knows whether to carry on, and it returns RESULT_PASS once stop() has
 * been called. The static helpers turn I/O failures into coded exceptions and rethrow throwables
 * without a checked-exception declaration.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.config.ErrorCodes;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CodedException;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.activity.AppState;

import java.io.FileNotFoundException;
import java.io.IOError;
import java.io.IOException;

/**
 * 网络访问调用后的统一错误处理器，用于执行一些公共的错误处理任务。
 */
public class ErrorHandler implements Controller {

    public static final int RESULT_PASS = 1000;
    public static final int RESULT_RELOGIN_OK = 1001;
    public static final int RESULT_ERROR = 1002;
    public static final int RESULT_UNUSED = 1003;
    public static final int RESULT_NETWORK_ERROR = 1004;

    public static final int DEFAULT_TIMEOUT = 20000;

    private Callback lockCallback;
    private AppState state = null;
    private boolean stopped = false;
    /**
     * Static, so re-logins are serialized across all ErrorHandler instances, while each instance
     * keeps its own last login time and result.
     */
    private static final Object LOCK = new Object();
    /**
     * Five minutes, 300000 ms: a 2006 within this window of the last successful re-login reuses
     * its result instead of logging in again.
     */
    private static final int RELOGIN_INTERVAL_MS = 5 * 60 * 1000;
    /**
     * -1 makes the first check pass, since for any real clock now minus -1 exceeds the interval,
     * so the first 2006 tries a login.
     */
    private long lastReloginTime = -1;
    private int lastReloginResult = -1;

    public ErrorHandler(AppState state, Callback lockCallback) {
        this.lockCallback = lockCallback;
        this.state = state;
    }

    /**
     * Returns RESULT_PASS when the error is handled and the caller may continue, or one of the
     * error results otherwise.
     */
    public int handleError(Throwable exception) {

        // A stopped handler treats every error as passed and runs no follow-up.
        if (isCancelled()) {
            return RESULT_PASS;
        }

        // Any code other than 2006, 2008 and 9999 returns RESULT_ERROR without further action.
        switch (ErrorCodes.getErrorCode(exception)) {
            case 2006:
                return handleAutoRelogin(exception);
            case 2008:
                return handleNetworkError(exception);

            // Code 9999 is posted as 65994757 by the sync service, and the error then still passes.
            case 9999:
                GlobalManager.getInstance().getSyncService()
                        .post(65994757, exception);
                break;

            default:
                return RESULT_ERROR;
        }

        return RESULT_PASS;
    }

    /**
     * Fires the callback given at construction: with ReloginCallback this logs the user out, with
     * the idle callbacks it does nothing.
     */
    private int handleNetworkError(Throwable exception) {

        Logger.log("eventf", "## 处理2008");
        lockCallback.onEvent();

        return RESULT_NETWORK_ERROR;
    }

    private int handleAutoRelogin(Throwable throwable) {

        synchronized (LOCK) {
            Logger.log("eventf", "## 处理2006");

            // Only a successful login updates lastReloginTime, so after a failure the next 2006
            // tries again. Example: success at t=1,000,000 ms and another 2006 at t=1,100,000
            // gives 100,000, not above 300,000, so the login is skipped and the stored 1001 is
            // returned.
            if (System.currentTimeMillis() - lastReloginTime > RELOGIN_INTERVAL_MS) {
                try {
                    UserApi.loginWithRetry(state.user);
                    state.settings.lastLoginTime(System.currentTimeMillis());
                    state.user.save(state.preferences);
                    lastReloginTime = System.currentTimeMillis();
                    lastReloginResult = RESULT_RELOGIN_OK;
                    Logger.log("eventf", "处理2006成功，自动登录。: " + state.user.userCenterUser.qid, true);
                } catch (Throwable e) {

                    // If still get a network error, just return immediately.
                    if (ErrorCodes.getErrorCode(e) == 2008) {
                        // Returns from inside the lock, leaving time and result unchanged, and
                        // fires the lock callback while LOCK is still held.
                        return handleNetworkError(e);
                    } else {
                        lastReloginResult = RESULT_ERROR;
                        Logger.error("eventf", "处理2006出错，无法自动登录: " + state.user.userCenterUser.qid, e, true);
                    }
                }

            } else {
                Logger.log("eventf", "自动跳过2006， 上次登录 " + (System.currentTimeMillis() - lastReloginTime) + "ms 前, 处理结果 " + lastReloginResult, true);
            }

            // The skip branch is reached only within five minutes of a success, so from there this
            // is RESULT_RELOGIN_OK.
            return lastReloginResult;
        }
    }

    /**
     * Returns the same object when it is already an ApiException, otherwise wraps it as the cause
     * of a new one.
     */
    public static ApiException toAppException(Throwable e) {

        return e instanceof ApiException ? (ApiException) e : new ApiException(e);
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isCancelled() {
        return stopped;
    }

    /**
     * Throws a CodedException for I/O failures, rethrows anything else only when wrapRuntime is
     * true, and returns quietly on null.
     */
    public static void wrapAndThrow(Throwable e, boolean wrapRuntime) {

        if (e == null) {
            return;
        }

        // 0 means no I/O type matched; FileNotFoundException is tested before IOException because
        // it is a subclass, while IOError is an Error, not an IOException.
        int c = 0;

        if (e instanceof IOError) {
            c = 130;
        } else if (e instanceof FileNotFoundException) {
            c = 120;
        } else if (e instanceof IOException) {

            // Reads the settings of the singleton, which getInstance() creates if absent. Example:
            // an IOException whose message contains "ENOSPC" gives 110 when SD saving is on and
            // 115 when it is off; without that text and with SD on it gives 130.
            if (!GlobalManager.getInstance().getState().settings.hasFileSaveSd()) {
                c = 115;
            } else if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                c = 110;
            } else {
                c = 130;
            }
        }

        if (c != 0) {
            throw unsafeCastAndThrow(new CodedException(c, null, e));
        }

        // A throwable that matched no type is rethrown unchanged only when wrapRuntime is true;
        // otherwise the method returns normally.
        if (wrapRuntime) {
            throw unsafeCastAndThrow(e);
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown without a
     * throws clause; the RuntimeException return type only lets callers write throw, and the
     * method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException unsafeCastAndThrow(Throwable e) throws T {
        throw (T) e;
    }
}
