package com.qihoo.yunpan.core.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method is static. The DefaultLocale lint check is suppressed because several methods call
 * toLowerCase() without a Locale.
 */
@SuppressLint("DefaultLocale")
public class FileUtils {
    /**
     * Each table lists entries split by "|", and each entry has the form "lower_UPPER".
     * matchesExtension compares only against the part before "_", so only the lower-case half
     * takes part in matching.
     */
    public static final String URL_EXTENSIONS="url_URL";
    public static final String PDF_EXTENSIONS = "pdf_PDF";
    public static final String WORD_EXTENSIONS = "doc_DOC|dot_DOT|docx_DOCX|docm_DOCM|dotx_DOTX|dotm_DOTM|wps_WPS";
    public static final String EXCEL_EXTENSIONS = "xls_XLS|xlsx_XLSX|xlsm_XLSM|xltx_XLTX|xltm_XLTM|xlsb_XLSB|xlam_XLAM";
    public static final String PPT_EXTENSIONS = "ppt_PPT|pptx_PPTX|pptm_PPTM|ppsx_PPSX|ppsm_PPSM|potx_POTX|potm_POTM|ppam_PPAM";
    public static final String TEXT_EXTENSIONS = "txt_TXT|bat_BAT|bas_BAS|prg_PRG|cmd_CMD|rtf_RTF|ini_INI|log_LOG|dat_DAT|bin_BIN|hex_HEX|lrcx_LRCX|epub_EPUB|umd_UMD";
    public static final String WEB_CODE_EXTENSIONS = "xhtml_XHTML|asp_ASP|xml_XML|css_CSS|jsp_JSP|dtd_DTD|xsl_XSL|php_PHP|rb_RB|java_JAVA|cpp_CPP|hpp_HPP|mak_MAK|prj_PRJ|chm_CHM";
    public static final String IMAGE_EXTENSIONS = "bmp_BMP|jpg_JPG|jpeg_JPEG|gif_GIF|png_PNG|ico_ICO";
    public static final String AUDIO_EXTENSIONS = "mp3_MP3|adts_ADTS|ac3_AC3|aiff_AIFF|aifc_AIFC|caf_CAF|m4a_M4A|snd_SND|au_AU|sd2_SD2|wav_WAV|wma_WMA|flac_FLAC|ape_APE|aac_AAC|midi_MIDI|ogg_OGG|amr_AMR|dac_DAC|cda_CDA|sam_SAM|svx_SVX|vox_VOX|dwd_DWD|vce_VCE|smp_SMP|voc_VOC";
    public static final String VIDEO_EXTENSIONS = "3gp_3GP|3gpp2_3GPP2|mp4_MP4|wmv_WMV|asf_ASF|avi_AVI|mov_MOV|rmvb_RMVB|rm_RM|swf_SWF|flv_FLV|mkv_MKV|m4v_M4V|mpv_MPV|webm_WEBM|mpg_MPG|f4v_F4V|qt_QT|mpeg4_MPEG4|3g2_3G2|tp_TP|vob_VOB|svcd_SVCD|dvd_DVD";
    public static final String ARCHIVE_EXTENSIONS = "apk_APK|iso_ISO|exe_EXE|img_IMG|000_000|001_001|7z_7Z|ace_ACE|ain_AIN|alz_ALZ|apz_APZ|arc_ARC|ari_ARI|arj_ARJ|axx_AXX|bhx_BHX|boo_BOO|bza_BZA|bz2_BZ2|bzip2_BZIP2|c00_C00|c01_C01|c02_C02|cab_CAB|car_CAR|cbr_CBR|cbz_CBZ|cp9_CP9|cpgz_CPGZ|cpt_CPT|dar_DAR|dd_DD|deb_DEB|dgc_DGC|dist_DIST|ecs_ECS|efw_EFW|fdp_FDP|gca_GCA|gzip_GZIP|ha_HA|hbc2_HBC2|hbe_HBE|hki1_HKI1|hki2_HKI2|hki3_HKI3|hpk_HPK|hyp_HYP|ice_ICE|imp_IMP|ipg_IPG|ipk_IPK|ish_ISH|jar_JAR|jgz_JGZ|jic_JIC|kgb_KGB|lbr_LBR|lha_LHA|lnx_LNX|lqr_LQR|lzh_LZH|lzma_LZMA|lzo_LZO|lzx_LZX|md_MD|mint_MINT|mou_MOU|mpkg_MPKG|mzp_MZP|nz_NZ|p7m_P7M|package_PACKAGE|pae_PAE|pak_PAK|paq6_PAQ6|paq7_PAQ7|paq8_PAQ8|par2_PAR2|pbi_PBI|pcv_PCV|pea_PEA|pf_PF|pim_PIM|pit_PIT|piz_PIZ|pkg_PKG|pup_PUP|puz_PUZ|pwa_PWA|qda_QDA|r00_R00|r01_R01|r02_R02|r03_R03|rar_RAR|rk_RK|rnc_RNC|rpm_RPM|rte_RTE|rz_RZ|rzs_RZS|s00_S00|s01_S01|s02_S02|s7z_S7Z|sar_SAR|sdn_SDN|sea_SEA|sfs_SFS|sfx_SFX|shar_SHAR|shk_SHK|shr_SHR|sit_SIT|sitx_SITX|spt_SPT|sqx_SQX|sqz_SQZ|tar_TAR|tbz2_TBZ2|tgz_TGZ|tlz_TLZ|uc2_UC2|uha_UHA|uue_UUE|vsi_VSI|wad_WAD|war_WAR|wot_WOT|xef_XEF|xez_XEZ|xpi_XPI|xxe_XXE|yz_YZ|zap_ZAP|zfsendtotarget_ZFSENDTOTARGET|zipx_ZIPX|zix_ZIX|zoo_ZOO|zz_ZZ";

    protected Handler handler;

    @SuppressLint("DefaultLocale")
    public static String getMimeType(String filePath) {
        // Takes the text after the last dot and lower-cases it, e.g. "/sdcard/a.DOCX" gives
        // "docx". With no dot, lastIndexOf returns -1, so the whole lower-cased path becomes the
        // extension.
        String extension = filePath.substring(filePath.lastIndexOf(".")+1, filePath.length()).toLowerCase();
        MimeTypeMap map = MimeTypeMap.getSingleton();
        // The platform map is consulted first. The local tables only decide the type for
        // extensions the map does not know, and they are tried in the order Word, archive,
        // PowerPoint, Excel, video.
        if (map.hasExtension(extension)) {
            return map.getMimeTypeFromExtension(extension);
        } else if (matchesExtension(WORD_EXTENSIONS, extension)) {
          return "application/msword";
        } else if (matchesExtension(ARCHIVE_EXTENSIONS, extension)) {
          return "application/zip";
        } else if (matchesExtension(PPT_EXTENSIONS, extension)) {
          return "application/vnd.ms-powerpoint";
        } else if (matchesExtension(EXCEL_EXTENSIONS, extension)) {
          return "application/vnd.ms-excel";
        } else if (matchesExtension(VIDEO_EXTENSIONS, extension)) {
          return "video/*";
        }
        // Here the bare extension comes back instead of a MIME type. Callers rely on this: they
        // test the result against TEXT_EXTENSIONS to turn unknown text extensions into
        // "text/plain".
        return extension;
    }

    @SuppressLint("DefaultLocale")
    public static boolean matchesExtension(String filter, String extension) {
        boolean matces = false;
        // "|" is a regex metacharacter, so it must be escaped for split to treat it as a literal
        // separator.
        String attr[] = filter.split("\\|");
        if (extension == null || extension.equals("")) return false;
        for (int i = 0; i < attr.length; i++) {
            String token[] = attr[i].split("_");
            if (token == null || token.length <= 0) continue;
            // The input is lower-cased and compared with each entry's lower-case half. The loop
            // does not stop early; the result is true if any entry matched, e.g. "DOCX" matches
            // the "docx_DOCX" entry in WORD_EXTENSIONS.
            if (extension.toLowerCase().equals(token[0])) matces = true;
        }
        return matces;
    }


    /**
     * Removes one trailing slash, then keeps everything up to and including the last remaining
     * slash. For example "/a/b/" gives "/a/", and "name" with no slash gives "/". Null or empty
     * input also gives "/".
     */
    public static String getParentPath(String filePath) {
        String parentPath="/";
        if(!TextUtils.isEmpty(filePath))
        {
            if (filePath.endsWith("/"))
            {
                filePath = filePath.substring(0, filePath.length() - 1);
            }
            int start = filePath.lastIndexOf("/");
            parentPath = filePath.substring(0, start + 1);
            if (TextUtils.isEmpty(parentPath))
            {
                parentPath = "/";
            }
        }
        return parentPath;
    }

    /**
     * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz". Null input or a path
     * without a dot gives "".
     */
    public static String getFileExtension(String filePath) {
        String extension = "";
        if (filePath != null) {

            int lastIndex = filePath.lastIndexOf(".");
            if (lastIndex != -1) {
                extension = filePath.substring(lastIndex+1);
            }
        }

        return extension;
    }

    /**
     * Removes a trailing slash first, so "/a/b/" gives "b". A null path throws inside the try
     * block, the exception is caught, and "" is returned.
     */
    public static String getFileName(String filePath) {
        String fileName = "";
        try {
            if (filePath.endsWith("/")) {
                filePath = filePath.substring(0, filePath.length() - 1);
            }
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                    filePath.length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileName;
    }

    public static boolean isGifFile(String filePath) {
        if (filePath != null) {
            return filePath.toLowerCase().endsWith(".gif");
        }
        return false;
    }

    /**
     * Only jpg, png, bmp and jpeg count, compared case-insensitively. GIF is handled separately by
     * isGifFile.
     */
    public static boolean isImageFile(String filePath) {
        if (filePath != null) {
            String path = filePath.toLowerCase();
            if (path.endsWith(".jpg")||path.endsWith(".png")||path.endsWith(".bmp")||path.endsWith(".jpeg")) { return true; }
        }
        return false;
    }

    /**
     * Cuts at the last dot only, so "a.b.c" gives "a.b". A name without a dot is returned
     * unchanged, and null or empty input gives "".
     */
    public static String removeExtension(String filename) {
        String result = filename;
        if (TextUtils.isEmpty(result)) { return ""; }
        int lastIndex = result.lastIndexOf(".");
        if (lastIndex != -1) { result = result.substring(0, lastIndex); }
        return result;
    }

    public static String getRelativePath(File file, File baseDirectory) {
        try {
            String absolutePath = file.getAbsolutePath();
            String baseAbsolutePath = baseDirectory.getAbsolutePath();
            // The base path is searched for anywhere in the file path, not only as a prefix. When
            // it is found, the text after the base length plus one separator character is
            // returned, e.g. file "/sd/x/y.jpg" with base "/sd/x" gives "y.jpg".
            int firstIndexOf = absolutePath.indexOf(baseAbsolutePath);
            if (-1 != firstIndexOf) {
                // If the file path equals the base path, this substring runs past the end and
                // throws. The exception is caught below and "" is returned.
                return absolutePath.substring(baseAbsolutePath.length() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A "/" is inserted after a part only when that part does not already end with "/" and is not
     * the last part. For example ("a", "b", "c/") gives "a/b/c/". Leading slashes are kept as they
     * are, so ("a/", "/b") gives "a//b".
     */
    public static String joinPaths(String... paths) {
        StringBuilder stringBuilder = new StringBuilder();
        int pathLength = paths.length;
        for (int index = 0; index < pathLength; index++) {
            String path = paths[index];
            stringBuilder.append(path);
            if (!path.endsWith("/")) {
                if (index < pathLength - 1) {
                    stringBuilder.append("/");
                }
            }
        }
        return stringBuilder.toString();
    }

    @SuppressLint("DefaultLocale")
    public static String buildPhotoFileName(String filePath, int fileKey,
                                            long fileSize, long dateTaken, boolean isVideo) {
        // The name is "PIC_" plus the date taken, "_", and three upper-case hex digits of the file
        // size modulo 4096. For example a size of 10000 gives 10000 % 4096 = 1808, which is hex
        // "710".
        String photoName = "PIC_" + DateUtils2.formatDateTimeWithPattern(dateTaken, "yyyyMMdd_HHmmss") + "_" + toHexSuffix(fileSize % 4096);
        if (fileKey != 0) {
            // fileKey is appended directly with no separator, and only when it is non-zero.
            photoName = photoName + String.valueOf(fileKey);
        }
        // An extension found in the source path is kept in lower case. Without one, the default is
        // ".mp4" for video and ".jpg" otherwise.
        String extension = Util.getExtensionName(filePath);
        if (!TextUtils.isEmpty(extension)) {
            photoName = photoName + "." + extension.toLowerCase(Locale.US);
        }else {
            if(isVideo){
                photoName = photoName + ".mp4";
            }
            else {
                photoName = photoName + ".jpg";
            }
        }
        return photoName;
    }

    @SuppressLint("DefaultLocale")
    private static String toHexSuffix(long data) {
        String transferData = "000";
        if (data >= 0) {
            transferData = Long.toHexString(data);
            if (transferData.length() <= 0) {
                transferData = "000";
            } else if (transferData.length() == 1) {
                transferData = "00" + transferData;
            } else if (transferData.length() == 2) {
                transferData = "0" + transferData;
            }
            transferData = transferData.toUpperCase();
        }
        return transferData;
    }


    /**
     * Video extensions are reported as openable without querying the system. Any other type needs
     * at least one resolver from queryOpenApps. A name without a dot is treated as an extension in
     * its entirety.
     */
    public static boolean canOpenFile(Node nodeInfo, Context context) {
        String name = nodeInfo.name;
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase(Locale.US);
        if (!FileUtils.matchesExtension(VIDEO_EXTENSIONS, extension)) {
            List<ResolveInfo> apps = queryOpenApps(context, nodeInfo.name);
            if(apps==null || apps.isEmpty()){
                return false;
            }
        }

        return true;
    }

    /**
     * Any exception from startActivity, including having no matching activity, makes this return
     * false. A toast naming the file is shown only when isWarn is set.
     */
    public static final boolean openFile(Context context, String filePath, boolean isWarn) {
        boolean isSuccess = true;
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, getMimeType(filePath));
        try {
            context.startActivity(intent);
            isSuccess = true;
        } catch (Exception e) {
            if (isWarn)
                Util.showToast(context, context.getString(R.string.msg_can_not_open_file, new File(filePath).getName()));
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void filterAudioFiles(ArrayList<Node> src, ArrayList<Node> dst) {
        // dst is emptied first, then filled in src order with nodes whose type is 0 and whose name
        // has an audio extension.
        dst.clear();
        for (Node node : src) {
            if (node.type == 0 && matchesExtension(AUDIO_EXTENSIONS, getFileExtension(node.name))) {
                dst.add(node);
            }
        }
    }

    /**
     * Matches by nid only and returns the position within audioList. It returns -1 for a null
     * node, an empty nid, or no match.
     */
    public static int indexOfFile(ArrayList<Node> audioList, Node node) {
        if (node == null || TextUtils.isEmpty(node.nid)) { return -1; }
        int i = -1;
        for (Node n : audioList) {
            i++;
            if (node.nid.equals(n.nid)) { return i; }
        }
        return -1;
    }

    public static boolean hasFile(String path) {
        if(path != null) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    /**
     * True only when the file exists and its length equals size exactly.
     */
    public static boolean isFileWithSize(String path, long size) {
        if(path != null) {
            File file = new File(path);
            if(file.exists() && file.length() == size){
                return true;
            }
        }
        return false;
    }

    /**
     * Only all-lower or all-upper suffixes match, so "a.JPG" is accepted but "a.Jpg" is not.
     */
    public static boolean isJpegOrPng(String name) {
        return !TextUtils.isEmpty(name) && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".JPG") || name.endsWith(".JPEG") || name.endsWith(".PNG"));
    }

    /**
     * 使用第三方应用程序打开文件
     */
    public static void openFileWithChooser(String filePath, Context context) {
        // The file must have at least one viewer from queryOpenApps, otherwise the open-failed
        // toast is shown.
        List<ResolveInfo> apps = queryOpenApps(context, filePath);
        if (context == null){
            return;
        }
        if(apps==null || apps.isEmpty()){
            Util.showToastResId(context, R.string.download_file_complete_open_failed);
        }else{
            File file = new File(filePath);
            // Nothing happens if the file is missing. JPEG and PNG files first go to
            // tryOpenInGallery, and the generic intent below is built only if that launch fails.
            if (file.exists() &&
                    !(FileUtils.isJpegOrPng(filePath) && tryOpenInGallery(context, filePath))) {
                Intent intent = new Intent();
                // NEW_TASK is needed when startActivity is called from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                String mimeType = FileUtils.getMimeType(filePath);
                // getMimeType returns the bare extension for types the platform map does not know.
                // Testing that against TEXT_EXTENSIONS therefore catches those text files, and
                // they are sent as "text/plain" along with HTML.
                if (mimeType != null && (mimeType.equals("text/html") || FileUtils.matchesExtension(FileUtils.TEXT_EXTENSIONS, mimeType))) {
                    mimeType = "text/plain";
                }
                try {
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Util.showToastResId(context, R.string.download_file_complete_open_failed);
                }
            }
        }
    }

    @SuppressLint("InlinedApi")
    public static void openInGallery(String path, Context context) {
        try {
            Intent openGalleryIntent = new Intent(Intent.ACTION_MAIN);
            openGalleryIntent.addCategory(Intent.CATEGORY_APP_GALLERY);
            context.startActivity(openGalleryIntent);
        } catch (android.content.ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                File file = new File(path);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Util.showToastResId(context, R.string.gallery_not_found);
            }
        }
    }

    public static void openUri(Uri uri, Context context) {
        try {
            final Intent openGalleryIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(openGalleryIntent);
        } catch (android.content.ActivityNotFoundException e) {
            Util.showToastResId(context, R.string.gallery_not_found);
        }
    }

    /**
     * apps is the resolver list the caller already obtained; a null or empty list only produces
     * the open-failed toast. fileCategory 1 routes the file to the gallery first.
     */
    public static void openDownloadedFile(final Node oAttachInfo, final String filePath, Context context, List<ResolveInfo> apps) {
        if (oAttachInfo == null || context == null){
            return;
        }
        if(apps==null || apps.isEmpty()){
            Util.showToastResId(context, R.string.download_file_complete_open_failed);
        }
        else{
            File file = new File(filePath);
            if (file.exists() &&
                    !((oAttachInfo.fileCategory == 1) && tryOpenInGallery(context, filePath))) {
                // The open is recorded only on the generic route. It is recorded before
                // startActivity, so it is logged even if the launch then fails.
                GlobalManager.getInstance().getTimer().recordOpenedFile(file.getAbsolutePath(), oAttachInfo.path, oAttachInfo.nid, true);
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                String mimeType = FileUtils.getMimeType(filePath);
                if (mimeType != null && (mimeType.equals("text/html") || FileUtils.matchesExtension(FileUtils.TEXT_EXTENSIONS, mimeType))) {
                    mimeType = "text/plain";
                }
                intent.setDataAndType(Uri.fromFile(file), mimeType);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Util.showToastResId(context, R.string.download_file_complete_open_failed);
                }
            }
        }
    }

    /**
     * Picks an explicit gallery component by device brand. If that package is not installed,
     * startActivity throws ActivityNotFoundException, which tryOpenInGallery turns into false.
     */
    private static Intent createGalleryIntent() {
        Intent intent = new Intent();

        if (android.os.Build.BRAND.equalsIgnoreCase("Xiaomi")) {
            intent.setClassName("com.miui.gallery", "com.miui.gallery.app.Gallery");
        }
        else if (android.os.Build.BRAND.equalsIgnoreCase("samsung")) {
            intent.setClassName("com.sec.android.gallery3d", "com.sec.android.gallery3d.app.Gallery");
        }
        else {
            intent.setClassName("com.android.gallery3d", "com.android.gallery3d.app.Gallery");
        }
        return intent;
    }

    /**
     * Returns true only when startActivity did not throw ActivityNotFoundException. Other
     * exceptions are not caught here and reach the caller.
     */
    private static boolean tryOpenInGallery(Context context, String filePath) {
        boolean isOpen = false;
        try {
            Intent intent = createGalleryIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            String mimeType = FileUtils.getMimeType(filePath);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
            context.startActivity(intent);
            isOpen = true;
        }
        catch (ActivityNotFoundException exception) {
            isOpen = false;
        }
        return isOpen;
    }

    public static List<ResolveInfo> queryOpenApps(Context context, String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        File f = new File(path);
        // The MIME type comes from the file name alone. An empty result skips the query and
        // returns null.
        String mimetype = FileUtils.getMimeType(f.getName());
        if(mimetype != null && !mimetype.equals("")){
            // Unknown text extensions come back from getMimeType as bare extensions, so they are
            // queried as "text/plain". Unlike the open methods, "text/html" is not rewritten here.
            if (FileUtils.matchesExtension(FileUtils.TEXT_EXTENSIONS, mimetype)) {
                mimetype = "text/plain";
            }
            intent.setDataAndType(Uri.fromFile(f), mimetype);
            PackageManager pkManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT.
            // GET_RESOLVED_FILTER fills in each entry's matched filter.
            List<ResolveInfo> appInfoList = pkManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            if (appInfoList == null || appInfoList.size() <= 0){
                return null;
            }
            int len = appInfoList.size();
            // The first entry is the reference. The entries kept are the leading ones that share
            // its priority and isDefault flag, and this app's own ThirdPartActivity is removed.
            ResolveInfo defaultInfo = appInfoList.get(0);
            for (int i=0; i<len; i++){
                ResolveInfo resInfo = appInfoList.get(i);
                if(resInfo.activityInfo!=null && resInfo.activityInfo.name!=null && resInfo.activityInfo.name.equals("com.qihoo.yunpan.ThirdPartActivity")){
                    appInfoList.remove(i);
                    len--;
                }
                else if (defaultInfo.priority == resInfo.priority && defaultInfo.isDefault == resInfo.isDefault){

                }
                else{
                    // drop this entry and everything after it
                    while (i<len){
                        appInfoList.remove(i);
                        len--;
                    }
                }
            }
            // A list emptied by the removals is returned as null, which every caller in this class
            // treats the same as an empty list.
            if(len>0){
                return appInfoList;
            }
            else{
                return null;
            }
        }
        return null;
    }

    /**
     * True when any path segment starts with a dot, e.g. "/sdcard/.thumbs/a.jpg".
     */
    public static boolean isHiddenPath(String path) {
        return path.contains("/.");
    }

    /**
     * Escapes text for an SQL LIKE pattern using "/" as the escape character, so the query must
     * declare ESCAPE '/'. Slashes are doubled first so the slashes added later are not doubled
     * again. Single quotes are doubled as in SQL string literals. For example "a_b%" gives
     * "a/_b/%".
     */
    public static String escapeLikePattern(String str) {
        String searchPattern = str;
        searchPattern = searchPattern.replace("/", "//");
        searchPattern = searchPattern.replace("'", "''");
        searchPattern = searchPattern.replace("[", "/[");
        searchPattern = searchPattern.replace("]", "/]");
        searchPattern = searchPattern.replace("%", "/%");
        searchPattern = searchPattern.replace("&", "/&");
        searchPattern = searchPattern.replace("_", "/_");
        searchPattern = searchPattern.replace("(", "/(");
        searchPattern = searchPattern.replace(")", "/)");
        return searchPattern;
    }

    public static void deleteMediaEntry(String path, ContentResolver resolver) {
        // Hidden paths are skipped. Images are matched on the exact _data value, while audio and
        // video are matched on _data case-insensitively through LOWER.
        if (!isHiddenPath(path)) {
            String extension = getFileExtension(path);
            if (matchesExtension(IMAGE_EXTENSIONS, extension)) {
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] { path });
            } else if (matchesExtension(AUDIO_EXTENSIONS, extension)) {
                resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "LOWER(_data) = LOWER(?)", new String[] { path });
            } else if (matchesExtension(VIDEO_EXTENSIONS, extension)) {
                resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "LOWER(_data) = LOWER(?)", new String[] { path });
            }
        }
    }

    /**
     * Returns the name of the directory directly holding the file, e.g. "/sdcard/DCIM/a.jpg" gives
     * "DCIM". With no slash, substring(0, -1) throws and "" is returned, and "/a.jpg" also gives
     * "".
     */
    public static String getParentFolderName(String filePath) {
        String fileName = "";
        try {
            String str = filePath.substring(0, filePath.lastIndexOf("/"));
            fileName = str.substring(str.lastIndexOf("/") + 1,
                    str.length());
        } catch (Exception ex) {
        }
        return fileName;
    }


    @SuppressLint("SimpleDateFormat")
    public static void insertMediaEntry(String path, ContentResolver resolver) {
        if (!isHiddenPath(path)) {
            File file = new File(path);
            // EXIF orientation is read before the existence check, then stored only for images.
            int orientation = ExifHelper.getOrientation(path);
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                String extension = getFileExtension(path);
                contentValues.put("_data", path);
                contentValues.put("_size", Long.valueOf(file.length()));
                contentValues.put("_display_name", file.getName());
                if (matchesExtension(IMAGE_EXTENSIONS, extension)) {
                    contentValues.put("bucket_display_name", getParentFolderName(path));
                    contentValues.put("orientation", Integer.valueOf(orientation));
                    // The EXIF DateTime text is parsed in the "yyyy:MM:dd HH:mm:ss" form using the
                    // default locale and time zone. The same millisecond value goes into
                    // datetaken, date_added and date_modified.
                    String strDatetime = Util.readExifDateTime(path, ExifInterface.TAG_DATETIME);
                    if(!TextUtils.isEmpty(strDatetime)) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                        // If parsing fails, 0 stays and is still written to all three date
                        // columns.
                        long millSeconds = 0;
                        try {
                            millSeconds = formatter.parse(strDatetime).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Logger.debug("test1", "insert path = " + path + "--insert dateTaken = " + millSeconds);
                        contentValues.put("datetaken", millSeconds);
                        contentValues.put("date_added", millSeconds);
                        contentValues.put("date_modified", millSeconds);
                    }
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else if (matchesExtension(AUDIO_EXTENSIONS, extension)) {
                    contentValues.put("album", getParentFolderName(path));
                    // Audio and video entries take date_added from the current time in seconds,
                    // because of the division by 1000.
                    contentValues.put("date_added", System.currentTimeMillis() / 1000);
                    resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else if (matchesExtension(VIDEO_EXTENSIONS, extension)) {
                    contentValues.put("bucket_display_name", getParentFolderName(path));
                    contentValues.put("album", getParentFolderName(path));
                    contentValues.put("date_added", System.currentTimeMillis() / 1000);
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
            }
        }
    }

    /**
     * Length is checked first, so a name over 225 characters gets the too-long toast even if it
     * also has reserved characters. Each rejection shows exactly one toast.
     */
    public static boolean isValidFileName(String fileName, Context context) {
        if (fileName.length() > 225) {
            Util.showToastResId(context, R.string.file_name_too_long);
            return false;
        } else if (fileName.contains("|") || fileName.contains("/") || fileName.contains("\\") || fileName.contains("*") || fileName.contains("<") || fileName.contains(">")
                || fileName.contains("?") || fileName.contains("\"") || fileName.contains(":")) {
            Util.showToastResId(context, R.string.file_name_invalid);
            return false;
        }
        return true;
    }

    public static boolean isValidEmail(final String emailAdress) {
        boolean ret = false;
        try {
            if (null != emailAdress && !emailAdress.equals("")) {
                ret = emailAdress.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$");
            }
        } catch (Exception e) {

        }
        return ret;
    }

    public static boolean isDigitsOnly(String nwertung) {
        // The "*" quantifier with a full match means the empty string also returns true.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(nwertung);
        return m.matches();
    }

    /**
     * Uses 1024-based units. Sizes of 0 or less print "0 KB", and 1 to 1023 bytes print "1 KB".
     * Decimals depend on the whole-unit count: none above 100, one above 10, and two otherwise.
     */
    public static String formatFileSize(long fileSize) {
        String strSize = "";
        if(fileSize <= 0){
            strSize = "0 KB";
        } else if (fileSize < 1024) {
            strSize = "1 KB";
        } else if (fileSize < 1024 * 1024) {
            // size is the floored unit count, so 100.9 KB has size 100 and gets one decimal.
            long size  = fileSize/1024;
            if(size > 100) {
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/((double)1024))) + " KB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/((double)1024))) + " KB";
            }else{
                strSize = new DecimalFormat("##0.00").format(roundValue(fileSize/((double)1024))) + " KB";
            }
        } else if (fileSize < 1024 * 1024 * 1024) {
            // Example: 5,000,000 bytes is 4.768 MiB, so size is 4 and the "##0.00" pattern prints
            // "4.77 MB". DecimalFormat uses HALF_EVEN rounding and the default locale's decimal
            // separator.
            long size  = fileSize/(1024*1024);
            if(size > 100) {
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }else{
                strSize = new DecimalFormat("##0.00").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }
        } else if (fileSize < 1024L * 1024 * 1024 * 1024) {
            long size  = fileSize/(1024*1024*1024);
            if(size > 100) {
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/(1024*1024*(double)1024))) + " GB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/(1024*1024*(double)1024))) + " GB";
            }else{
                // GB values of 10 or less also use one decimal, the same pattern as the branch
                // above.
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/(1024*1024*(double)1024))) + " GB";
            }
        } else {
            long size  = fileSize/(1024L*1024*1024*1024);
            if(size > 100) {
                // The TB values are not passed through roundValue, unlike the smaller units.
                strSize = new DecimalFormat("##0").format(fileSize/(1024*1024*1024*(double)1024)) + " TB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(fileSize/(1024*1024*1024*(double)1024)) + " TB";
            }else{
                strSize = new DecimalFormat("##0.00").format(fileSize/(1024*1024*1024*(double)1024)) + " TB";
            }
        }
        return strSize;
    }

    /**
     * Matches formatFileSize up to MB, but everything of at least 1 GiB is shown in GB with no TB
     * step.
     */
    public static String formatFileSizeSimple(long fileSize) {
        String strSize = "";
        if(fileSize <= 0){
            strSize = "0 KB";
        } else if (fileSize < 1024) {
            strSize = "1 KB";
        } else if (fileSize < 1024 * 1024) {
            long size  = fileSize/1024;
            if(size > 100) {
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/((double)1024))) + " KB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/((double)1024))) + " KB";
            }else{
                strSize = new DecimalFormat("##0.00").format(roundValue(fileSize/((double)1024))) + " KB";
            }
        } else if (fileSize < 1024 * 1024 * 1024) {
            long size  = fileSize/(1024*1024);
            if(size > 100) {
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }else if(size > 10){
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }else{
                strSize = new DecimalFormat("##0.00").format(roundValue(fileSize/(1024*(double)1024))) + " MB";
            }
        } else {
            // Exact multiples of 1 GiB print without decimals, e.g. 2147483648 gives "2 GB".
            // Anything else gets one decimal, e.g. 1610612736 gives "1.5 GB".
            if (fileSize % (1024 * 1024 * 1024) == 0){
                strSize = new DecimalFormat("##0").format(roundValue(fileSize/(1024*1024*(double)1024))) + " GB";
            }
            else {
                strSize = new DecimalFormat("##0.0").format(roundValue(fileSize/(1024*1024*(double)1024))) + " GB";
            }
        }
        return strSize;
    }

    /**
     * Returns bd's float value, so the double result carries only float precision. The digits
     * callers display are then fixed by their DecimalFormat patterns.
     */
    public static double roundValue(double v) {
        BigDecimal bd = new BigDecimal(v);
        bd.setScale(1, RoundingMode.HALF_UP);
        return bd.floatValue();
    }

    public static boolean isDirectoryUri(Uri uri) {
        if(null == uri) {
            return false;
        }
        // The Uri's full string form, scheme included, is passed to isDirectoryPath as a file
        // path.
        return isDirectoryPath(uri.toString());
    }

    public static boolean isDirectoryPath(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isDirectory();
    }

    public static boolean pathExists(String path) {
        if (path != null) {
            File f = new File(path);
            if(f != null && f.exists()){
                return true;
            }
        }
        return false;
    }

    // quietly close the given closeable and ignore exception.
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore exception
            }
        }
    }

    /**
     * Returns false without touching dest when source is missing. Otherwise any existing dest is
     * deleted first and missing parent directories are created.
     */
    public static boolean copyFile(File source, File dest) {
        boolean success = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if(source.exists()){
                if(dest.exists()) {
                    dest.delete();
                }
                if(!dest.getParentFile().exists()){
                    dest.getParentFile().mkdirs();
                }
                fis = new FileInputStream(source);
                fos = new FileOutputStream(dest);
                // Copies in 8 KiB chunks. Success requires the total bytes copied to equal
                // source.length() at the end, so a source that changes during the copy reports
                // false.
                byte[] readBytes = new byte[8192];
                long totalLen = 0;
                int readLen = 0;
                while ((readLen = fis.read(readBytes)) != -1) {
                    totalLen += readLen;
                    fos.write(readBytes, 0, readLen);
                }
                fos.flush();
                if(totalLen == source.length()){
                    success = true;
                }
            }
        }
        catch (Exception e) {
            // Any exception, including a null parent for a bare dest name, turns into false. The
            // finally block closes both streams, output first.
            success = false;
        } finally {
            closeQuietly(fos);
            closeQuietly(fis);
        }
        return success;
    }

    /**
     * Overwrites target using the platform's default charset. Write failures surface as
     * IOException, and a normal return always yields true.
     */
    public static boolean writeStringToFile(File target, String content)
            throws IOException {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        boolean isSuccess = true;
        try {
            fos = new FileOutputStream(target);
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(content);
            bw.flush();
        } finally {
            if (null != bw) {
                try {
                    // Closing the BufferedWriter also closes the writer and stream beneath it.
                    bw.close();
                } catch (Exception ex) {
                    // ignore exception
                }
            }

            if (null != osw) {
                try {
                    osw.close();
                } catch (Exception ex) {
                    // ignore exception
                }
            }

        }

        return isSuccess;
    }

    /**
     * Takes the parent path, then returns it from the character before the first "yunpan" to the
     * end. For example "/sdcard/yunpan/photos/a.jpg" has its parent "/sdcard/yunpan/photos/",
     * "yunpan" is found at index 8, and the result is "/yunpan/photos/". If "yunpan" is absent or
     * at index 0, the parent path comes back unchanged.
     */
    public static String getYunpanRelativePath(String pathUri){
        String parentUri = getParentPath(pathUri);
        int idx = parentUri.indexOf("yunpan");
        if(idx>0){
            return parentUri.substring(idx - 1 , parentUri.length());
        }
        else
            return parentUri;
    }

    /**
     * GIF is matched case-insensitively, while JPEG and PNG follow isJpegOrPng's all-lower or
     * all-upper rule.
     */
    public static boolean isImageOrGif(String filePath) {
        return isJpegOrPng(filePath) || isGifFile(filePath);
    }

    public static final String FROM_ALBUM_KEY="from_album";
}
