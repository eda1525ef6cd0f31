/*
 * Process-wide static settings: app id, key and secret, a service callback, and switches that
 * other code reads through the is getters. Only setServiceEnabled can turn a switch either way.
 * The other setters can only turn a check off or a mode on, and resetAll applies every restrictive
 * value at once. updateState brings the on-disk stop, in-use and db flags in line with a requested
 * enabled state.
 */
package com.qihoo360.accounts.sso.svc;

import android.content.Context;

import com.qihoo360.accounts.base.callback.DefaultServiceCallback;
import com.qihoo360.accounts.base.callback.ServiceCallback;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.ServiceFlagUtils;

public class ServiceConfig {

    private static String appId;
    private static String appKey;
    private static String appSecret;
    /**
     * Public and writable directly; init replaces it with a DefaultServiceCallback.
     */
    public static ServiceCallback callback;

    private static boolean serviceEnabled = true;
    private static boolean bindEnabled = true;
    private static boolean sdkCheckEnabled = true;

    private static boolean restrictedMode = false;
    private static boolean lockedMode = false;

    /** Debug builds only: also accept peers signed with the debug certificate; bind the built-in service. */
    private static boolean debugVerifyEnabled = false;
    /**
     * No method in this class assigns either field, so both getters return false.
     */
    private static boolean builtinServerEnabled = false;

    /**
     * True when the stop flag file does not exist, meaning the service has not been marked
     * stopped.
     */
    public static final boolean isFileAbsent(Context context) {
        return !ServiceFlagUtils.getStopFlagFile(context).exists();
    }

    /**
     * Acts only when the file disagrees with enable. For example, enable true with the stop file
     * present clears the stop, in-use and db flags, while enable true with no stop file does
     * nothing. Disabling when no stop file exists writes it and clears the other two flags.
     */
    public static final void updateState(Context context, boolean enable) {
        if (enable) {
            if (!isFileAbsent(context)) {
                ServiceFlagUtils.clearStopFlag(context);
                ServiceFlagUtils.clearInUseFlag(context);
                ServiceFlagUtils.clearDbFlag(context);
            }
        } else {
            if (isFileAbsent(context)) {
                ServiceFlagUtils.markStopped(context);
                ServiceFlagUtils.clearInUseFlag(context);
                ServiceFlagUtils.clearDbFlag(context);
            }
        }
    }

    public static final void setCallback(ServiceCallback listener) {
        ServiceConfig.callback = listener;
    }

    public static final void setServiceEnabled(boolean serviceEnabled) {
        ServiceConfig.serviceEnabled = serviceEnabled;
    }

    public static final void disableBindCheck() {
        ServiceConfig.bindEnabled = false;
    }

    public static final void disableSdkCheck() {
        ServiceConfig.sdkCheckEnabled = false;
    }

    public static final void enableRestrictedMode() {
        restrictedMode = true;
    }

    public static final void enableLockedMode() {
        lockedMode = true;
    }

    public static final boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public static final boolean isBindEnabled() {
        return bindEnabled;
    }

    public static final boolean isSdkCheckEnabled() {
        return sdkCheckEnabled;
    }

    public static final boolean isRestrictedMode() {
        return restrictedMode;
    }

    public static final boolean isDebugVerifyEnabled() {
        return debugVerifyEnabled;
    }

    public static final boolean isBuiltinServerEnabled() {
        return builtinServerEnabled;
    }

    public static final boolean isLockedMode() {
        return lockedMode;
    }
    
    /**
     * Unlike setAppInfo, this also installs a new DefaultServiceCallback, replacing any listener
     * set earlier.
     */
    public static final void init(String id, String key, String secret) {
        appId = id;
        appKey = key;
        appSecret = secret;
        setCallback(new DefaultServiceCallback());
    }

    public static final void setAppInfo(String id, String key, String secret) {
        appId = id;
        appKey = key;
        appSecret = secret;
    }

    public static final String getAppId() {
        return appId;
    }

    public static final String getAppKey() {
        return appKey;
    }

    public static final String getAppSecret() {
        return appSecret;
    }
    
    /**
     * Resets debug settings, then turns the service off, enables restricted and locked modes, and
     * disables the bind and SDK checks. Only setServiceEnabled can later undo part of this.
     */
    public static final void resetAll() {
        DebugConfig.resetDebug();
        setServiceEnabled(false);
        enableRestrictedMode();
        disableBindCheck();
        disableSdkCheck();
        enableLockedMode();
    }

}
