/*
 * Gathers the gallery's fixed settings: preference keys, request codes, size and time limits,
 * display labels, and local and cloud paths built from the storage root, device model and folder
 * names. Most values are fixed when the class first loads, reading Build.MODEL,
 * SdkConfig.EXTERNAL_STORAGE_ROOT and AppConfig.storageDir at that moment. getSafeBoxPath instead
 * reads state on each call, and ENCODING and currentPath are the only fields that can change.
 */
package com.qihoo.yunpan.core.config;

import android.os.Build;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.GroupMode;
import com.qihoo.yunpan.core.manager.GlobalManager;

import org.apache.http.protocol.HTTP;

import java.io.File;

public class GalleryConfig {


    public static final String LAST_DEL_JOBID_KEY = "last_del_jobid";
    public static final String LAST_DEL_JOBID_UP_KEY = "last_del_jobid_up";
    public static final String SENTINEL_JOB_ID = "-123456";

    public final static String APP_PACKAGE_NAME = "com.qihoo360.feichuan";
    public final static String MAIN_ACTIVITY_CLASS = "com.qihoo360.feichuan.MainActivity";

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQUEST_CODE_SECOND = 1001;
    public static final int REQUEST_CODE_THIRD = 1002;
    public static final int REQUEST_CODE_FOURTH = 1003;
    public static final int MAX_BATCH_SIZE = 500;

    public static final int MAX_UPLOAD_COUNT = 500;

    public static final int PAGE_SIZE = 10;

    /**
     * The 7L makes the product long from the start: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
     */
    public static final long ONE_WEEK_MILLIS = 7L * 24 * 3600 * 1000;

    public static final String TODAY_LABEL = "今天";

    public static final String YESTERDAY_LABEL = "昨天";

    public static final int DEFAULT_THUMB_SIZE = 604;

    public static final GroupMode DEFAULT_DATE_UNIT = GroupMode.DAY;

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, four hours; the L on the last factor makes the result
     * long.
     */
    public static final long CACHE_EXPIRE_MILLIS = 4 * 60 * 60 * 1000L;

    public static final String FROM_KEY = "from";

    public static final String FILE_NAME_KEY = "fileName";

    public static final String SELECT_TAB_KEY = "select_tab_number";

    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes.
     */
    public static final long MIN_FREE_SPACE = 100L * 1024 * 1024;

    public static final String WEEKDAY_THURSDAY = "星期四";

    public static final int PRELOAD_COUNT = 20;

    public static final String NID_PREFIX = "NID:";
    public static final String UPED_MARK = "UPED";
    public static final String SIZE_PREFIX = "SIZE:";
    /**
     * 500 × 1024 = 512,000 bytes.
     */
    public static final long LARGE_FILE_THRESHOLD = 500 * 1024L;
    public static final long SMALL_FILE_LIMIT = 140L;

    public static final String PHONE_LABEL = "手机";

    /**
     * Build.MODEL is read once at class load, so this and the other model-based paths stay fixed
     * for the process; for a model reported as X the name is 来自-手机X.
     */
    public static final String PHONE_SOURCE_DIR = "来自-手机" + Build.MODEL;

    public static final String PHONE_PHOTO_LABEL = "手机照片";

    public static final String CAMERA_PHOTO_LABEL = "相机照片";

    public static final String SCREENSHOTS_DIR = "Screenshots";

    public static final String SCREENSHOT_LABEL = "屏幕截图";

    public static final String DOWNLOADED_PHOTO_LABEL = "已下载照片";

    // The phone's backup folder sits in the "手机照片" root folder, where the restore screen and
    // MediaBackup look for it.
    public static final String CLOUD_PHONE_PATH = File.separator + PHONE_PHOTO_LABEL + File.separator + "手机" + Build.MODEL;

    /**
     * Cloud-side paths start and end with File.separator, e.g. /来自-手机X/图片/ for images and
     * /来自-手机X/视频/ for video.
     */
    public static final String PHONE_IMAGE_PATH = File.separator + "来自-手机" + Build.MODEL + File.separator + "图片" + File.separator;

    public static final String PHONE_VIDEO_PATH = File.separator + "来自-手机" + Build.MODEL + File.separator + "视频" + File.separator;

    public static final String CLOUD_ALBUM_PATH = File.separator + "360云盘相册" + File.separator;

    /**
     * These paths read FASTER_GALLERY_DIR and CAMERA_SLIM_FOLDER before their declarations; that
     * works only because both are compile-time String constants inlined here, and a computed value
     * would put the text null into the paths.
     */
    public static final String FASTER_GALLERY_ROOT = SdkConfig.EXTERNAL_STORAGE_ROOT + File.separator +
            GalleryConfig.FASTER_GALLERY_DIR + File.separator;

    /**
     * EXTERNAL_STORAGE_ROOT already ends with a separator, so this gives
     * <root>/fastergallery/相机照片(减肥)/.
     */
    public static final String CAMERA_SLIM_PATH = SdkConfig.EXTERNAL_STORAGE_ROOT + GalleryConfig.FASTER_GALLERY_DIR + File.separator +
            GalleryConfig.CAMERA_SLIM_FOLDER + File.separator;

    public static final String SCREENSHOT_SLIM_PATH = SdkConfig.EXTERNAL_STORAGE_ROOT + GalleryConfig.FASTER_GALLERY_DIR + File.separator +
            "屏幕截图(减肥)" + File.separator;

    public static final String HIDDEN_CACHE_PATH = SdkConfig.EXTERNAL_STORAGE_ROOT + GalleryConfig.FASTER_GALLERY_DIR + File.separator +
            ".c" + File.separator;

    public static final String DOWNLOADED_PATH = SdkConfig.EXTERNAL_STORAGE_ROOT + GalleryConfig.FASTER_GALLERY_DIR + File.separator +
            "已下载照片" + File.separator;

    /**
     * Holds the two slimmed folders; the field is final but the array's entries can still be
     * replaced at runtime.
     */
    public static final String[] CAMERA_PATHS = {
            CAMERA_SLIM_PATH,
            SCREENSHOT_SLIM_PATH
    };

    public static final String[] CAMERA_FOLDER_NAMES = new String[] { "Camera", "100MEDIA", "100ANDRO" };

    public static final String FRIEND_CIRCLE_PATH = File.separator + "来自朋友圈" + File.separator;

    public static final String[] CAMERA_SEARCH_PATHS = new String[] {
            "/storage/extSdCard/DCIM/Camera",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Camera",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/100MEDIA",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/100ANDRO",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "Camera"
    };

    public static final String[] SCREENSHOT_SEARCH_PATHS = new String[] {
            SdkConfig.EXTERNAL_STORAGE_ROOT + "Screenshots",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "Pictures/Screenshots",
            SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Screenshots"
    };
    /**
     * Not final: starts as HTTP.UTF_8, and any reassignment is seen by all later readers.
     */
    public static String ENCODING = HTTP.UTF_8;

    public static final String CAMERA_SLIM_FOLDER = "相机照片(减肥)";
    /**
     * Entries mix bare names, names starting with a slash, and one absolute path.
     */
    public static final String[] CAMERA_RELATIVE_PATHS = new String[] { "Camera", "DCIM/100MEDIA", "DCIM/100ANDRO", "/相机/照片", "/相机","/storage/extSdCard/DCIM/Camera" };
    public static final String[] SCREENSHOT_RELATIVE_PATHS = new String[]{"Screenshots", "Pictures/Screenshots", "DCIM/Screenshots"};
    public static final String FASTER_GALLERY_DIR = "fastergallery";

    /**
     * Evaluated at class load, so AppConfig.storageDir must already be set then, or the call
     * throws and class initialization fails.
     */
    public static final String APK_PATH =  AppConfig.storageDir.getAbsolutePath() + File.separator + "feichuan_yunpan.apk";

    public static final String FASTER_GALLERY_SEGMENT = File.separator + FASTER_GALLERY_DIR + File.separator;


    /**
     * Mutable and shared by every caller; starts as the empty string.
     */
    public static String currentPath = "";

    /**
     * Built afresh on each call from the current GlobalManager state's userDir, so it follows a
     * change of user; the result ends with a separator, as in <userDir>/safebox/.
     */
    public static String getSafeBoxPath() {
        return GlobalManager.getInstance().getState().userDir + File.separator + "safebox" + File.separator;
    }
}
