/*
 * Static pass-throughs to PackageManager that keep the caller's flags and results unchanged.
 */
package com.qihoo360.accounts.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * PackageManager queries of the account SDK.
 */
public class PackageInfoUtils {

    /**
     * Throws NameNotFoundException when the package is not installed; PublicKeyFetcher maps that
     * to null.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
        return pm.getInstalledPackages(flags);
    }

    public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
        return pm.queryIntentActivities(intent, flags);
    }
}
