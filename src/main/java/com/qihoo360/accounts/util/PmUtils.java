package com.qihoo360.accounts.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

import java.util.List;

/**
 * PackageManager utilities. Includes application discovery APIs.
 */
public class PmUtils {
    private static final String TAG = "ACCOUNT.PmUtils";

    /**
     * Check if the given application is a system application or an updated system application.
     *
     * @param packageName
     *            application's package name
     */
    public static final boolean isSystemPackage(final Context context, final String packageName) {
        // Stays false for an unknown package, a missing PackageManager or any exception.
        boolean found = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = PackageInfoUtils.getPackageInfo(pm, packageName, 0);
                if (pi != null && pi.applicationInfo != null) {
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        found = true;
                    } else if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        found = true;
                    }
                }
            }
        } catch (Throwable e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "exception", e);
            }
        }
        return found;
    }

    /**
     * Query the activities for the given {@link Intent}.
     *
     * @param onlyDefault
     *            whether to match only activities that support the default category
     */
    public static final List<ResolveInfo> queryActivities(final Context context, final Intent intent,
            final boolean onlyDefault) {
        // Stays null if the query throws.
        List<ResolveInfo> infos = null;
        try {
            PackageManager pm = context.getPackageManager();
            // With 0, the query is not limited to default-category activities.
            int flag = 0;
            if (onlyDefault) {
                flag |= PackageManager.MATCH_DEFAULT_ONLY;
            }
            infos = PackageInfoUtils.queryIntentActivities(pm, intent, flag);
        } catch (Throwable e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "exception", e);
            }
        }
        return infos;
    }

    /**
     * Find the applications with the given {@link Intent}, then try to pick up the matched application from the list.
     *
     * @param onlyDefault
     *            whether to match only activities that support the default category
     * @param selectPackage
     *            {@code true} to set the Component field to a matched package name; otherwise to {@code false} to
     *            return without selecting any package.
     * @param pkg
     *            the package name to match against
     * @return {@code true} if any activity was found; otherwise {@code false}.
     */
    public static final boolean resolveActivityForPackage(final Context context, final Intent intent,
            final boolean onlyDefault, final boolean selectPackage, final String pkg) {
        // The intent is modified in place. The result is true whenever at least one activity
        // resolves, even if none belongs to pkg; the component is then left unset.
        boolean found = false;
        List<ResolveInfo> infos = queryActivities(context, intent, onlyDefault);
        if (infos != null && infos.size() > 0) {
            if (DebugConfig.LOG_DEBUG) {
                Log.d(TAG, "total " + infos.size() + " activities found");
            }
            if (selectPackage) {
                // Entries with no activity info, or an empty package or class name, are skipped.
                // The first entry from pkg is used.
                for (ResolveInfo ri : infos) {
                    if (ri.activityInfo != null) {
                        String packageName = ri.activityInfo.packageName;
                        String className = ri.activityInfo.name;
                        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                            if (packageName.equals(pkg)) {
                                ComponentName cn = new ComponentName(packageName, className);
                                intent.setComponent(cn);
                                break;
                            }
                        }
                    }
                }
            }
            found = true;
        } else {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "no activities found");
            }
        }
        return found;
    }

    /**
     * Query the activities for the given {@link Intent}; if several are found and exactly one of them belongs to a
     * system application, select that one.
     *
     * @param onlyDefault
     *            whether to match only activities that support the default category
     */
    public static final boolean resolveSystemActivity(final Context context, final boolean onlyDefault,
            final Intent intent) {
        // Like resolveActivityForPackage, this returns true whenever something resolves, whether
        // or not a component was set.
        boolean found = false;
        List<ResolveInfo> infos = queryActivities(context, intent, onlyDefault);
        if (infos != null && infos.size() > 0) {
            if (DebugConfig.LOG_DEBUG) {
                Log.d(TAG, "total " + infos.size() + " activities found");
            }
            // A single match is left as is; selection only applies among several.
            if (infos.size() > 1) {
                int systemPackageCount = 0;
                ComponentName cn = null;
                // An exception ends the loop early. Later entries are then not counted, and cn
                // keeps the last system component seen before it.
                try {
                    for (ResolveInfo ri : infos) {
                        String packageName = ri.activityInfo.packageName;
                        String className = ri.activityInfo.name;
                        boolean isSystem = isSystemPackage(context, packageName);
                        if (isSystem) {
                            ++systemPackageCount;
                            cn = new ComponentName(packageName, className);
                        }
                    }
                } catch (Throwable e) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, "exception", e);
                    }
                }
                if (DebugConfig.LOG_DEBUG) {
                    Log.d(TAG, "total " + systemPackageCount + " system activities found");
                }
                // Only a unique system match is chosen. For example, three matches with two system
                // ones leave the intent unchanged.
                if (systemPackageCount == 1 && cn != null) {
                    if (DebugConfig.LOG_DEBUG) {
                        Log.d(TAG, "use system activity: " + cn);
                    }
                    intent.setComponent(cn);
                }
            }
            found = true;
        } else {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "no activities found");
            }
        }
        return found;
    }

}
