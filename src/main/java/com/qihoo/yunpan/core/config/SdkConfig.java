package com.qihoo.yunpan.core.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Md5Util;

import java.io.File;

public final class SdkConfig {

    /**
     * Ends with File.separator, so dependents append names without adding one. It is read once
     * when this class loads. Fields in other classes copy it when they load, so reassigning it
     * later does not move them.
     */
    public static String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    public static String DEFAULT_FOLDER_NAME = "gallery";
    public static String SDK_FOLDER_NAME = "yunpan_sdk";

    public static String APP_KEY_MD5 = "YOUR_APP_KEY";

    public static String APP_SECRET_MD5 = "YOUR_APP_SECRET";
    public static String SDK_VERSION_FLAG = "1";
    public static String PRODUCT_NAME = "360cloud_mobile";
    /**
     * SDK_FOLDER_NAME must stay declared above this line: it is not a constant, so a forward read
     * would give null. The result is the root followed by ".yunpan_sdk/.log/".
     */
    public static String LOG_DIR = SdkConfig.EXTERNAL_STORAGE_ROOT + "." + SdkConfig.SDK_FOLDER_NAME + File.separator + ".log" + File.separator;
    public static boolean DEBUG_MODE = false;
    private static String cachedDeviceId = "";
    public static String CHANNEL_ID = "";
    private static String cachedDeviceModel = "UNKNOWN";

    // MD5 of the IMEI, falling back to the Wi-Fi MAC address; cached once computed.
    public static String getDeviceId2(Context mContext) {
        try {
            // An empty result is stored as "", so the next call tries again. Any exception leaves
            // the previous cached value, which is "" at first.
            if (cachedDeviceId == null || "".equals(cachedDeviceId)) {
                String deviceId = null;
                Application app = (Application) mContext.getApplicationContext();
                if (app != null) {
                    deviceId = DeviceUtil.getTelephonyDeviceId(app);
                    if (TextUtils.isEmpty(deviceId)) {
                        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo info = wm.getConnectionInfo();
                        if (info != null) {
                            deviceId = info.getMacAddress();
                        }
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = "";
                    } else {
                        deviceId = Md5Util.md5String(deviceId);
                    }
                    cachedDeviceId = deviceId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedDeviceId;
    }

    /**
     * Default-locale toUpperCase is harmless here because "UNKNOWN" contains no letter i.
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceModel() {
        try {
            // Re-reads Build.MODEL while the cache is null, empty or "unknown" in any case. A null
            // Build.MODEL leaves "UNKNOWN" in place.
            if (cachedDeviceModel == null || cachedDeviceModel.equals("") || cachedDeviceModel.toUpperCase().equals("UNKNOWN")) {
                if (Build.MODEL != null) {
                    cachedDeviceModel = Build.MODEL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedDeviceModel;
    }

    /**
     * The one setting that points every server the app talks to at this machine: the system
     * property fastergallery.host, such as "127.0.0.1:8080". Null when it is not set; then each
     * call keeps the host it names.
     */
    public static String hostOverride() {
        return System.getProperty("fastergallery.host");
    }

    /** host, or the overriding host when the setting is present. */
    public static String overrideHost(String host) {
        String override = hostOverride();
        return override == null ? host : override;
    }

    /** url, or the same path and query on http://overriding-host when the setting is present. */
    public static String overrideUrl(String url) {
        String override = hostOverride();
        if (override == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return "http://" + override + (path < 0 ? "/" : url.substring(path));
    }
}
