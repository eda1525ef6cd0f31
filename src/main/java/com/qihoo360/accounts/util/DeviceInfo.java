/*
 * Reads the app's version name through PackageUtils and the device id through DeviceUtil, both
 * from the given context.
 */
package com.qihoo360.accounts.util;

import android.content.Context;

import com.qihoo.yunpan.core.util.DeviceUtil;

/**
 * Device and app facts sent with every sign-in request.
 */
public class DeviceInfo {

    /** versionName of the running app. */
    public static String getVersion(Context context) {
        // Asks for the context's own package.
        return PackageUtils.getVersionName(context, context.getPackageName());
    }

    /** The telephony device id, else ANDROID_ID (see DeviceUtil). */
    public static String getDeviceId(Context context) {
        return DeviceUtil.getTelephonyDeviceId(context);
    }
}
