/*
 * Static helpers for device state: storage mount state, paths and free space, package and version
 * info, device identifiers, network addresses and likely camera folders. The methods are
 * independent of each other. The version and device-hash helpers also cache their results in
 * AppConfig fields, which later calls read or overwrite. Most of them catch platform exceptions
 * and fall back to an empty string, 0, -1 or null rather than throwing.
 */
package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.config.SdkConfig;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class DeviceUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean checkSdcardReady(Context context) {
        boolean ready = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!ready) {
            Util.showToastResId(context, R.string.sdcard_not_ready_and_check_state);
        }
        return ready;
    }

    /**
     * Looks one level, then two levels, above the external storage directory for a folder holding
     * more than one readable entry whose name contains "sd". For /storage/emulated/0 it checks
     * /storage/emulated first, then /storage. A found path gets a trailing slash. With no
     * qualifying folder or no parent, including a null grandparent, which counts as 0, SdkConfig's
     * root is used.
     */
    public static String getStorageRootPath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        File parentDir = sdcardDir.getParentFile();
        String storagePath = "";
        if (parentDir == null) {
            storagePath = SdkConfig.EXTERNAL_STORAGE_ROOT;
        } else {
            int max = countSdcardDirs(parentDir);
            if (max > 1) {
                storagePath = parentDir.getAbsolutePath() + "/";
            } else {
                parentDir = parentDir.getParentFile();
                max = countSdcardDirs(parentDir);
                if (max > 1) {
                    storagePath = parentDir.getAbsolutePath() + "/";
                } else {
                    storagePath = SdkConfig.EXTERNAL_STORAGE_ROOT;
                }
            }
        }

        return storagePath;
    }

    public static int countSdcardDirs(File dir) {
        int count = 0;
        if (dir != null) {
            File[] dirs = dir.listFiles();
            if (dirs != null) {
                for (File f : dirs) {
                    String filename = f.getName().toLowerCase();

                    // "sdcard" contains "sd", so the second test alone decides; after lowercasing
                    // the match ignores case, and it counts files as well as folders.
                    if (filename.contains("sdcard") || filename.contains("sd")) {
                        if (f.canRead()) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Runs a DelayedCallTask once after 200 ms on the new Timer's background thread.
     */
    public static void runDelayed(Context context) {
        Timer timer = new Timer();
        DelayedCallTask delayedTask = new DelayedCallTask(context);
        timer.schedule(delayedTask, 200);
    }

    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getAppUid(Context context) {
        int uid = 0;

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * Refreshes AppConfig.versionName from the package manager. A failed lookup returns null, and
     * the resulting exception is swallowed, so the previously cached value is kept; a null cache
     * becomes "".
     */
    public static String getVersionName(Context context) {
        String version;
        try {
            PackageInfo packageInfo = getPackageInfo2(context, null);
            AppConfig.versionName = packageInfo.versionName;
        } catch (Exception ignored) {
        }
        version = AppConfig.versionName;
        if (version == null) {
            version = "";
            AppConfig.versionName = "";
        }
        return version;
    }

    /**
     * Unlike getVersionName, a failure resets the cached code to 0 instead of keeping the old
     * value.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = getPackageInfo2(context, null);
            AppConfig.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            AppConfig.versionCode = 0;
        }
        return AppConfig.versionCode;
    }

    /**
     * A null packageName means this app; an unknown package yields null rather than an exception.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        String pkgName = packageName == null ? context.getPackageName() : packageName;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * The telephony device id, or where the platform gives none (no telephony, or no permission to
     * read it, as from Android 10 on) the ANDROID_ID of this device and user, or "0000".
     */
    public static String getTelephonyDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(deviceId) ? "0000" : deviceId;
    }

    /**
     * On first use it stores the MD5 of the device id in AppConfig.channel. Later calls return
     * that field as is while it is non-empty, including a value set elsewhere.
     */
    public static String getDeviceHash(Context context) {
        if (AppConfig.channel == null || "".equals(AppConfig.channel)) {
            String deviceId = getTelephonyDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    deviceId = info.getMacAddress();
                }
            }

            AppConfig.channel = TextUtils.isEmpty(deviceId) ? "" : Md5Util.md5String(deviceId);
        }

        return AppConfig.channel;
    }

    public static boolean isSdcardReady() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null dir means the external storage root, and a missing directory is created first. Free
     * bytes are block size times available blocks, widened to long before multiplying, so 4096 *
     * 3,000,000 gives 12,288,000,000 without int overflow. A volume reporting no blocks at all, or
     * any StatFs error, gives -1.
     */
    public static long getAvailableSpace(String dir) {
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory().getPath();
        }

        File f = new File(dir);
        f.mkdirs();
        long availSize = -1;
        if (f.exists()) {
            try {
                StatFs fs = new StatFs(dir);
                long size = (long) fs.getBlockSize() * fs.getAvailableBlocks();

                if (size == 0 && fs.getBlockCount() == 0) {
                    return -1;
                }
                availSize = size;
            } catch (Exception e) {
            }
        }

        return availSize;
    }

    /**
     * Asks for just one running task and reads the first; any failure, including an empty list,
     * gives an empty string.
     */
    public static String getTopActivityPackage(Context pContext) {
        String packageName = "";
        try {
            ActivityManager am = (ActivityManager) pContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is the foreground task.
            @SuppressWarnings("deprecation")
            ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
            packageName = foregroundTaskInfo.topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6,
     * or null when none exists or the lookup fails.
     */
    public static String getLocalIpv4Address() {
        Enumeration<NetworkInterface> enumeration;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();

            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();

                Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses();

                while (enumIpAddr.hasMoreElements()) {
                    InetAddress ip = enumIpAddr.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isPackageInstalled(Context pContext, String pPackageName) {
        PackageInfo pi = null;
        try {
            pi = pContext
                    .getPackageManager()
                    .getPackageInfo(pPackageName,
                            0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pi != null;
    }

    /**
     * Strips a leading +86 only when more characters follow it, so "+8612345" becomes "12345". A
     * null line number is returned as null, and an exception gives "".
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String phoneNumber = null;

        try {
            phoneNumber = telephonyManager.getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > "+86".length()
                    && phoneNumber.startsWith("+86")) {
                phoneNumber = phoneNumber.substring("+86".length(), phoneNumber.length());
            }
        } catch (Exception e) {
            phoneNumber = "";
        }

        return phoneNumber;
    }

    /**
     * Usable bytes on the external storage root while it is mounted, otherwise -1.
     */
    public static long getExternalUsableSpace() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardFile = Environment.getExternalStorageDirectory();
            return sdcardFile.getUsableSpace();
        }

        return -1;
    }

    /**
     * Collects storage roots from environment variables into a set, so duplicates collapse and
     * order is not kept. Without an emulated target it uses EXTERNAL_STORAGE or the fixed
     * /storage/sdcard0. With one, from API 17 it appends a numeric user folder taken from the last
     * segment of the external storage path, so /storage/emulated with /storage/emulated/0 gives
     * /storage/emulated/0. Every SECONDARY_STORAGE entry, split on the path separator, is added
     * too.
     */
    public static String[] getStorageVolumePaths() {
        Pattern DIR_SEPORATOR = Pattern.compile("/");

        Set<String> rv = new HashSet<String>();

        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                rv.add("/storage/sdcard0");
            } else {
                rv.add(rawExternalStorage);
            }
        } else {
            String rawUserId;
            if (Build.VERSION.SDK_INT < 17) {
                rawUserId = "";
            } else {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                String[] folders = DIR_SEPORATOR.split(path);
                String lastFolder = folders[folders.length - 1];
                boolean isDigit = false;
                try {
                    // Only a successful parse marks the segment as a user id; a name like "sdcard"
                    // leaves it empty, and the bare target is used.
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }

            if (TextUtils.isEmpty(rawUserId)) {
                rv.add(rawEmulatedStorageTarget);
            } else {
                rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }

        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            String[] temp = rawSecondaryStorage.split(File.pathSeparator);
            Collections.addAll(rv, temp);
        }

        String[] strings = new String[rv.size()];
        rv.toArray(strings);
        return strings;
    }

    /**
     * For each volume it lists specific camera subfolders first, then one fixed external card
     * path, then each volume's DCIM root last, so broader folders follow specific ones. These are
     * candidates only and none is checked for existence; two volumes give 2*6 + 1 + 2 = 15
     * entries.
     */
    public static String[] getCameraDirectories() {
        List<String> results = new ArrayList<String>();
        String[] storages = getStorageVolumePaths();
        // Known camera folder locations on each storage volume
        for (int i = 0; i < storages.length; i++) {
            results.add(storages[i] + File.separator + "DCIM/Camera");
            results.add(storages[i] + File.separator + "DCIM/100MEDIA");
            results.add(storages[i] + File.separator + "DCIM/100ANDRO");
            results.add(storages[i] + File.separator + "Camera");
            results.add(storages[i] + File.separator + "相机/照片");
            results.add(storages[i] + File.separator + "相机");
        }

        results.add("/storage/extSdCard/DCIM/Camera");

        for (int i = 0; i < storages.length; i++) {
            results.add(storages[i] + File.separator + "DCIM");
        }

        int size = results.size();
        String[] remotePaths = new String[size];
        for (int i = 0; i < size; i++) {
            remotePaths[i] = results.get(i);
        }
        return remotePaths;
    }
}
