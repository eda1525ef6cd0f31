/*
 * Holds app-wide settings as static fields: fixed constants, storage paths resolved when the class
 * loads, and values that initialize fills from resources, device helpers and display metrics.
 * initialize has to run before the query builders give real values, because buildBaseQuery and
 * appendParams read versionCode, versionName, deviceId and currentPage from these fields. The
 * three update-style URLs are rebuilt from private base constants with the query appended. The
 * hidden-hash array is copied into a map for lookups.
 */
package com.qihoo.yunpan;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.util.HashMap;

public class AppConfig {
	// 调试模式
	public final static boolean DEBUG = false;
	public static boolean testMode = DEBUG;
	/**
	 * Both flags copy their value when the class loads, so changing testMode later does not change
	 * verbose; with DEBUG false, both start false.
	 */
	public static boolean verbose = testMode;

	public static final int MODE_MAIN = 1;
	public static int mode;
	public static String mainTitle;
	public static String localTitle;
	public static String recentUploadTitle;

	public static final boolean FEATURE_ENABLED = true;
	public static final String MAIN_PREFIX = "main_";
	public static final String COMPRESS_MAIN_NAME = "compress_main";

	public static boolean cacheEnabled = true;
	public static boolean syncEnabled = true;
	public static boolean notifyEnabled = true;
	public static boolean wifiOnly = true;

	public static String SHARED_PREF_NAME = "LOACL_SHARE_PREF";
	public static final String APP_ID = "1703";
	public static String deviceId;
	public static String appVersionName;
	public static String deviceInfo;

	public static int screenWidth;
	public static int screenHeight;
	public static int screenSize;
	public static float density;
	public static int densityDpi;
	/** Memory-cache size in bytes that ImageDisplayUtil chose for the image loader. */
	public static int flags;

	public static int sourceCode = 0;
	public static String currentPage = "home";
	public static String versionName = "";
	public static int versionCode = 0;

	public static String updateCheckUrl = "http://update.app.example/fastergallery_update_check.html";
	/**
	 * initialize appends the query to this constant rather than to updateCheckUrl, so calling
	 * initialize again replaces the query instead of adding a second one.
	 */
	private static final String UPDATE_CHECK_URL = "http://update.app.example/fastergallery_update_check.html";

	private static String FEICHUAN_UPDATE_URL = "http://update.app.example/feichuan_update_check.html";
	public static String feichuanUpdateUrl = FEICHUAN_UPDATE_URL;

	private static String APPS_LIST_URL = "http://update.app.example/apps_list.html";
	public static String appsListUrl = APPS_LIST_URL;


	public static String[] hiddenHashes = new String[] {};
	public static HashMap<String, Boolean> hiddenHashMap = new HashMap<String, Boolean>();
	public static String channel;

	public static final int BUFFER_SIZE = 8 * 1024;
	public static final int DEFAULT_SIZE = 300;
	public static final int KB = 1024;
	/**
	 * MB is 1,048,576 and HALF_MB is 524,288, while BUFFER_SIZE is 8,192 bytes.
	 */
	public static final int MB = KB * KB;
	// 512k
	public static final int HALF_MB = 512 * KB;

	public static final String APP_DIR_NAME = "fastergallery";

	/**
	 * This is 14,400,000 ms, which fits in an int.
	 */
	public static final int FOUR_HOURS_MS = 1000 * 60 * 60 * 4;

	/**
	 * Resolved once when the class loads; none of these File objects creates a directory or file.
	 */
	public static final File storageDir = new File(
			Environment.getExternalStorageDirectory(), APP_DIR_NAME);

	public static final File logDir = new File(storageDir, ".log");
	public static final File logcatFile = new File(logDir, "logcat.txt");
	public static final File crashFile = new File(logDir, "crash.txt");
	public static final int[] SMALL_THUMB_SIZE = Util.intArrayOf(new int[] {140, 140});
	public static final int[] MEDIUM_THUMB_SIZE = Util.intArrayOf(new int[]{256, 256});
	public static final int[] LARGE_THUMB_SIZE = Util.intArrayOf(new int[]{640, 960});

	public static final void initialize(Context context) {
		final Resources rs = context.getResources();
		mainTitle = rs.getString(R.string.main_yunpan);
		recentUploadTitle = rs.getString(R.string.recent_upload_title);
		appVersionName = Util.getAppVersionName(context);
		deviceId = SdkConfig.getDeviceId2(context);
		deviceInfo = SdkConfig.getDeviceModel();
		sourceCode = DeviceUtil.getAppUid(context);
		versionName = DeviceUtil.getVersionName(context);
		versionCode = DeviceUtil.getVersionCode(context);
		channel = DeviceUtil.getDeviceHash(context);

		// This runs after versionCode, versionName and deviceId are set, because buildBaseQuery
		// reads them; currentPage is captured as it is now, which is "home" unless it was already
		// changed.
		updateCheckUrl = UPDATE_CHECK_URL + buildBaseQuery();
		feichuanUpdateUrl = FEICHUAN_UPDATE_URL + buildBaseQuery();
		appsListUrl = APPS_LIST_URL + buildBaseQuery();
		hiddenHashes = rs.getStringArray(R.array.hide_hash_list);
		// put overwrites equal keys, so duplicate hashes leave one entry; entries from an earlier
		// call are not removed.
		for (String hash : hiddenHashes) {
			hiddenHashMap.put(hash, true);
		}
		loadDisplayMetrics(context);
	}

	public static final String buildBaseQuery() {
		// Only the model is URL-encoded; the other values go in as they are, and a null deviceId
		// appears as the text null. For example, versionCode 12 and currentPage home give
		// ?a=12&b=1703&c=home&ver=...
		return "?" + "a="
				+ versionCode
				+ "&b="
				+ APP_ID
				+ "&c="
				+ currentPage
				+ "&ver="
				+ versionName
				+ "&devid="
				+ deviceId
				+ "&sdk="
				+ Build.VERSION.SDK_INT
				+ "&model="
				+ Util.urlEncode(Build.MODEL, GalleryConfig.ENCODING);
	}

	public static final String appendParams(final String url) {
		String newUrl = url;
		// A url with no '?' gets one; otherwise '&' joins the existing query. So page becomes
		// page?vp_a=... and page?x=1 becomes page?x=1&vp_a=...; a null url throws
		// NullPointerException.
		if (url.indexOf("?") == -1) {
			newUrl += "?";
		} else {
			newUrl += "&";
		}
		newUrl += "vp_a=" + versionCode
				+ "&vp_c=" + currentPage
				+ "&vp_ver=" + versionName
				+ "&vp_sdk=" + Build.VERSION.SDK_INT
				+ "&vp_open_app_id=YOUR_OPEN_APP_ID"
				+ "&vp_devid=" + deviceId
				+ "&vp_model=" + Util.urlEncode(Build.MODEL, GalleryConfig.ENCODING);
		return newUrl;
	}

	/**
	 * Returns the last four characters of the device id.
	 */
	public static final String getDeviceIdSuffix(Context context) {
		String deviceId = DeviceUtil.getTelephonyDeviceId(context);
		// An id shorter than four characters makes substring throw
		// StringIndexOutOfBoundsException.
		return deviceId.substring(deviceId.length() - 4, deviceId.length());
	}

	public static final void loadDisplayMetrics(final Context context) {
		// screenSize is left unchanged; this can be called apart from initialize to reload the
		// four metrics.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		densityDpi = metrics.densityDpi;
	}

}
