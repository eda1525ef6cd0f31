/*
 * Turns services that answer the START_SERVICE intent action into ServerInfo records, keeping only
 * the acceptable ones. buildRecord parses a version pair from the service's meta-data, rejects
 * malformed or incompatible versions and services whose stop flag file exists, then gathers three
 * timestamps: the package's first install time, the APK file's modification time and the in-use
 * flag file's modification time. Every rejection returns null, and each failing lookup falls back
 * to 0 rather than aborting.
 */
package com.qihoo360.accounts.sso.cache;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.PackageInfoUtils;
import com.qihoo360.accounts.util.ServiceFlagUtils;

import java.io.File;
import java.lang.reflect.Field;

public class QihooServicesCache extends ServiceCache {
    
    private static final String TAG = "ACCOUNT.QihooServicesCache";

    /**
     * The action string is handed to ServiceCache, whose mContext is used later to locate the flag
     * files.
     */
    public QihooServicesCache(Context context) {
        super(context, "com.qihoo360.accounts.action.START_SERVICE");
    }

    @Override
    public ServerInfo buildRecord(PackageManager pm, ResolveInfo ri, String pkgName) {
        ServerInfo result = null;

        // meta-data value has the form "<service version>-<required version>"
        String verSvcAndVerRequired = null;
        // Catching Throwable also covers a service with no meta-data bundle; the string then stays
        // null and takes the empty-version skip below.
        try {
            verSvcAndVerRequired = ri.serviceInfo.metaData
                    .getString("com.qihoo360.accounts.service.VERSION");
        } catch (Throwable e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        if (TextUtils.isEmpty(verSvcAndVerRequired)) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, "service " + ri + " ver is empty, skip");
            }
        } else {
            // A valid value splits into exactly two parts; for example, "3-1" gives ["3","1"].
            // "3", "3-1-2" and "3-" are rejected, the last because split drops the trailing empty
            // part.
            final String[] tmp = verSvcAndVerRequired.split("-");
            if ((tmp == null) || (tmp.length != 2)) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, "service " + ri + " invalid ver=" + verSvcAndVerRequired);
                }
            } else {
                int verSvc = 0;
                int verRequired = 0;
                try {
                    // A non-numeric part, as in "a-1", throws here and returns null at once.
                    verSvc = Integer.valueOf(tmp[0]);
                    verRequired = Integer.valueOf(tmp[1]);
                } catch (Throwable e) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    return result;
                }

                if (DebugConfig.LOG_DEBUG) {
                    Log.d(TAG, "verSvc=" + verSvc + " verRequired=" + verRequired);
                }

                // Because split removed every minus sign, neither number can be negative, so a
                // record is built only when verSvc is at least 1 and verRequired is exactly 1:
                // "3-1" passes, while "2-0" and "2-2" fail.
                if ((verSvc == 0) || (verRequired == 0)) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, "invalid versions");
                    }
                } else if (verSvc < 1) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, "svc version too low");
                    }
                } else if (verRequired > 1) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, "svc required version too high");
                    }
                } else {
                    PackageInfo pkgInfo = null;
                    long firstInstallTime = 0;
                    try {
                        pkgInfo = PackageInfoUtils.getPackageInfo(pm, pkgName, 0);
                        // The first install time is read only on API level 10 and up; older
                        // devices keep 0.
                        if (Build.VERSION.SDK_INT >= 10) {
                            firstInstallTime = getFirstInstallTime(pkgInfo);
                            if (DebugConfig.LOG_DEBUG) {
                                Log.d(TAG, "firstInstallTime=" + firstInstallTime);
                            }
                        } else {
                            firstInstallTime = 0;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        if (DebugConfig.LOG_ERROR) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    } catch (Throwable e) {
                        if (DebugConfig.LOG_ERROR) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }

                    if (pkgInfo != null) {
                        // A service whose stop flag file exists is excluded by returning null.
                        final File stopFlag = ServiceFlagUtils.getStopFlagForService(mContext, ri);
                        if (stopFlag != null && stopFlag.exists()) {
                            if (DebugConfig.LOG_DEBUG) {
                                Log.d(TAG, "service " + ri + " stoped, skip");
                            }
                            return result;
                        }
                    }

                    long firstCreateTime = 0;
                    long firstModifyTime = 0;
                    if (pkgInfo != null) {
                        try {
                            // File.lastModified returns 0 for a missing flag file, and a null flag
                            // file throws, which also maps to 0.
                            firstCreateTime = ServiceFlagUtils.getInUseFlagForService(mContext, ri).lastModified();
                        } catch (Throwable e) {
                            if (DebugConfig.LOG_ERROR) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                            firstCreateTime = 0;
                        }
                        if (DebugConfig.LOG_DEBUG) {
                            Log.d(TAG, "firstCreateTime=" + firstCreateTime);
                        }

                        try {
                            // The APK's modification time, taken from sourceDir, serves as
                            // firstModifyTime.
                            firstModifyTime = new File(ri.serviceInfo.applicationInfo.sourceDir).lastModified();
                        } catch (Throwable e) {
                            if (DebugConfig.LOG_ERROR) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                        if (DebugConfig.LOG_DEBUG) {
                            Log.d(TAG, "firstModifyTime=" + firstModifyTime);
                        }
                    }

                    // The constructor takes the times in the order install, modify, create, which
                    // differs from the order in which they were gathered.
                    result = new ServerInfo(pkgName, verSvc, verRequired, firstInstallTime,
                            firstModifyTime, firstCreateTime);
                }
            }
        }
        return result;
    }
    
    /**
     * Reads the public firstInstallTime field by reflection; Field.get boxes the long to a Long,
     * and any failure or a null pkgInfo yields 0.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static final long getFirstInstallTime(PackageInfo pkgInfo) {
        long time = 0;
        if (pkgInfo != null) {
            try {
                Field field = pkgInfo.getClass().getField("firstInstallTime");
                Object obj = field.get(pkgInfo);
                if (obj instanceof Long) {
                    time = (Long) obj;
                }
            } catch (Exception e) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return time;
    }

}
