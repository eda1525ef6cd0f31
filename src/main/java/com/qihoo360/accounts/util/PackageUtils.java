/*
 * Reads version details of an installed package through PackageInfoUtils with no flags. When the
 * package name is not found it returns a default instead of throwing: 0 for the code and "1.0.0"
 * for the name.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

/**
 * Some APIs to retrieve PackageInfo.
 */
public class PackageUtils {
    private static final String TAG = "ACCOUNT.PackageUtils";

    /**
     * Get the "versionCode" for the given package name.
     */
    public static int getVersionCode(final Context context, final String packageName) {
        int versionCode = 0;
        try {
            PackageInfo info = PackageInfoUtils.getPackageInfo(context.getPackageManager(), packageName, 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (DebugConfig.LOG_ERROR) {
                // Only the not-found exception is caught here, and the log message includes the
                // package name that was asked for.
                Log.e(TAG, "Package name " + packageName + " not found.", e);
            }
        }
        return versionCode;
    }

    /**
     * Get the "versionName" for the given package name.
     */
    public static String getVersionName(final Context context, final String packageName) {
        String versionName = "1.0.0";
        try {
            PackageInfo info = PackageInfoUtils.getPackageInfo(context.getPackageManager(), packageName, 0);
            versionName = info.versionName;
            int versionCode = info.versionCode;
            // A package may declare no version name, and then its code stands in: versionCode 12
            // gives "12", while a code of 0 falls back to "1.0.0".
            if (versionName == null) {
                if (versionCode != 0) {
                    versionName = String.valueOf(versionCode);
                } else {
                    versionName = "1.0.0";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to the default "1.0.0"
        }
        return versionName;
    }

}
