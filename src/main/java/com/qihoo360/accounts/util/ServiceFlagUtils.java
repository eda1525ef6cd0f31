/*
 * Creates and deletes marker files in this app's files directory: in-use and stop markers, plus
 * deletion of a db marker. It also works out where the same markers would sit in another
 * application's data directory, given a ResolveInfo for one of that application's services. A
 * marker holds the package name of the app that created it and is only written if it does not
 * already exist. Paths come from getFilesDirPath, and the two directories used for the mapping are
 * cached in static fields after first use.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceFlagUtils {
    // do NOT change the file names below
    private static final String FLAG_INUSE = "qihoo360_accounts_inuse.ini";
    private static final String FLAG_STOP = "qihoo360_accounts_stop.ini";
    private static final String FLAG_DB = "qihoo360_accounts_db.dat";

    /**
     * Returned by getFilesDirPath when the files directory can't be obtained, so callers get a
     * path string rather than null; getFlagFileForService checks for it.
     */
    private static final String INVALID_PATH = "/invalid_file_path";
    private static final String TAG = "ACCOUNT.ServiceFlagUtils";

    private static final void createFlagFile(final Context context, final String flagName) {
        String filesDirPath = getFilesDirPath(context);
        String fullPath = filesDirPath + "/" + flagName;
        File file = new File(fullPath);
        // An existing marker is left untouched, so its content stays whatever was written first.
        if (!file.exists()) {
            FileOutputStream output = null;
            try {
                // openFileOutput writes under the same files directory that fullPath was built
                // from, so the existence check and the write refer to the same file.
                output = context.openFileOutput(flagName, Context.MODE_WORLD_READABLE);
                String packageName = context.getApplicationInfo().packageName;
                byte[] data = packageName.getBytes();
                output.write(data);
            } catch (Throwable ignored) {
                if (DebugConfig.LOG_ERROR) {
                    Log.e(TAG, ignored.getMessage(), ignored);
                }
            }
            // Closing happens outside the write's try block, so the stream is released even when
            // the write fails.
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable ignored) {
                    if (DebugConfig.LOG_ERROR) {
                        Log.e(TAG, ignored.getMessage(), ignored);
                    }
                }
            }
        }
    }

    /**
     * Filled lazily and kept for the life of the process; the first Context passed decides their
     * values.
     */
    private static String cachedDataDir;
    private static String cachedFilesDir;

    private static final File getFlagFileForService(final Context context, final ResolveInfo info,
            final String flagName) {
        if (null == cachedDataDir) {
            cachedDataDir = context.getApplicationInfo().dataDir;
        }
        if (null == cachedFilesDir) {
            cachedFilesDir = getFilesDirPath(context);
            if (cachedFilesDir.equals(INVALID_PATH)) {
                return null;
            }
        }
        // map our own files dir onto the service application's data dir
        String serviceDataDir = info.serviceInfo.applicationInfo.dataDir;
        // For example, own files dir "/data/data/p/files" with data dir "/data/data/p" and service
        // data dir "/data/data/q" maps to "/data/data/q/files"; every occurrence of the data dir
        // string is replaced.
        String serviceFilesDir = cachedFilesDir.replace(cachedDataDir, serviceDataDir);
        return new File(serviceFilesDir + "/" + flagName);
    }

    public static final void markInUse(final Context context) {
        createFlagFile(context, FLAG_INUSE);
    }

    public static final void markStopped(final Context context) {
        createFlagFile(context, FLAG_STOP);
    }

    public static final void clearInUseFlag(final Context context) {
        String filesDirPath = getFilesDirPath(context);
        File f = new File(filesDirPath + "/" + FLAG_INUSE);
        // The result of delete is ignored, so a missing file is not treated as an error.
        f.delete();
    }

    public static final void clearStopFlag(final Context context) {
        String filesDirPath = getFilesDirPath(context);
        File f = new File(filesDirPath + "/" + FLAG_STOP);
        f.delete();
    }

    public static final void clearDbFlag(final Context context) {
        String filesDirPath = getFilesDirPath(context);
        File f = new File(filesDirPath + "/" + FLAG_DB);
        f.delete();
    }

    public static final File getInUseFlagForService(final Context context, final ResolveInfo info) {
        return getFlagFileForService(context, info, FLAG_INUSE);
    }

    public static final File getStopFlagForService(final Context context, final ResolveInfo info) {
        return getFlagFileForService(context, info, FLAG_STOP);
    }

    /**
     * Unlike getStopFlagForService, this points at this app's own stop marker.
     */
    public static final File getStopFlagFile(final Context context) {
        String filesDirPath = getFilesDirPath(context);
        File f = new File(filesDirPath + "/" + FLAG_STOP);
        return f;
    }

    public static final String getFilesDirPath(final Context context) {
        String path = INVALID_PATH;
        try {
            File dir = context.getFilesDir();
            path = dir.getPath();
        } catch (Throwable ignored) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ignored.getMessage(), ignored);
            }
        }
        return path;
    }
}
