/*
 * Wraps the shared Universal Image Loader singleton to show cloud file images, user avatars,
 * covers and local files in ImageViews, and sets up that loader. Remote images are requested with
 * one composite string of four space-separated parts: image URL, a type tag, a file id and the
 * auth cookie. The build*Url methods assemble these strings from the global user state.
 * cacheNameFor turns such a string into a cache name of file id plus type, and openConnection2
 * splits it back into a request URL and a Cookie header. initImageLoader must run before any
 * display call, because every display method goes through ImageLoader.getInstance().
 */
package com.qihoo.yunpan.ui;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.FileItem;
import com.qihoo.yunpan.core.api.RequestHelper;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.thumbnail.ThumbnailImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDisplayUtil {
    /**
     * Splits the composite image string into its parts; image URLs therefore must not contain a
     * raw space before the first separator.
     */
    private static final String SEPARATOR = " ";
    /**
     * Decodes with power-of-two subsampling, so the bitmap may end up larger than the view but is
     * cheaper to decode; RGB_565 uses 2 bytes per pixel and drops alpha, and EXIF orientation is
     * applied.
     */
    public static final DisplayImageOptions SAMPLED_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).delayBeforeLoading(80).cacheInMemory(
            true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

    /**
     * Same as SAMPLED_OPTIONS except the bitmap is scaled to exactly the target size instead of a
     * power-of-two sample.
     */
    public static final DisplayImageOptions EXACT_OPTIONS = new DisplayImageOptions.Builder().cacheOnDisk(true).delayBeforeLoading(80)
            .cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Shared no-op listener for the file-URI display calls that take no listener of their own.
     */
    private static ImageLoadingListener DEFAULT_LISTENER = new EmptyImageListener();

    /**
     * Type 1 requests the high-definition image; the thumbnail variants below pass type 2.
     */
    public static void displayItem(Node item, ImageView v, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(buildImageUrl(item, 1), v, listener);
    }

    public static void displayItemWithOptions(Node item, ImageView v,
            ImageLoadingListener listener, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(buildImageUrl(item, 1), v, options,
                listener);
    }

    public static void displayThumbnail(Node item, ImageView v, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(buildImageUrl(item, 2), v, listener);
    }

    public static void displayThumbnailWithOptions(Node item, ImageView v,
            ImageLoadingListener listener, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(buildImageUrl(item, 2), v, options,
                listener);
    }

    public static void displayThumbnailWithListener(Node item, ImageView v,
            ImageLoadingListener listener, DisplayImageOptions options, ImageLoadingProgressListener imageLoadingListener) {
        ImageLoader.getInstance().displayImage(buildImageUrl(item, 2), v, options,
                listener, imageLoadingListener);
    }

    /**
     * An empty or null qid leaves the view untouched, so it keeps whatever image it showed before.
     */
    public static void displayUserAvatar(String qid, ImageView v, ImageLoadingListener listener) {
        if (!TextUtils.isEmpty(qid)) {
            GlobalManager g = GlobalManager.getInstance();
            // if qid is self's qid, and self's avatar exists, just display
            User u = g.getState().user;
            // Only the signed-in user's own avatar URL is known locally; any other qid goes
            // through buildHeaderUrl, whose "header_t1" tag gives the cache name
            // "<qid>_header_t1".
            if (u.userCenterUser.qid.equals(qid) && !TextUtils.isEmpty(u.userDetail.imageUrl)) {
                ImageLoader.getInstance().displayImage(u.userDetail.imageUrl, v,
                        listener);
            } else {
                ImageLoader.getInstance().displayImage(buildHeaderUrl(qid), v,
                        listener);
            }
        }
    }

    public static void displayFileUri(ImageView v, String path) {
        ImageLoader.getInstance().displayImage("file://" + path, v, DEFAULT_LISTENER);
    }

    public static void displayFileUriWithListener(ImageView v, String path,
            ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage("file://" + path, v, listener);
    }

    public static void displayFileUriWithOptions(ImageView v, String path, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage("file://" + path, v, options, DEFAULT_LISTENER);
    }

    public static boolean canLoad(Node node, int mode) {
        return false;
    }

    /**
     * Builds a cookie header from three key/value pairs (token, q, t) read from the current user
     * state on every call, so it always reflects the latest login.
     */
    public static String buildAuthToken() {
        GlobalManager g = GlobalManager.getInstance();
        return RequestHelper.buildCookieHeader((String[]) Util.arrayOf((Object[]) new String[] {
                "token", g.getState().user.yunpanUser.token, "q",
                g.getState().user.userCenterUser.q, "t",
                g.getState().user.userCenterUser.t
        }));
    }

    /**
     * Returns "<thumb url> <t1|t2> <fileId> <cookie>"; a type other than 1 or 2 throws
     * UnsupportedOperationException.
     */
    public static String buildImageUrl(Node node, int type) {
        GlobalManager g = GlobalManager.getInstance();
        // The file hash is the preferred id so that identical content shares a cache name; the
        // node id is used when no hash is set.
        String fileId = node.fileHash;
        if (TextUtils.isEmpty(fileId))
            fileId = node.nid;
        // The thumbnail URL is fetched once and stored on the node, so later calls for the same
        // node reuse it.
        if (type == 1) {
            // get hd pic url
            if (TextUtils.isEmpty(node.thumb1))
                node.thumb1 = RequestHelper.getThumbUrl(node, type,
                        g.getState().user);
            return (node.thumb1 + SEPARATOR + "t1" + SEPARATOR + fileId + SEPARATOR + buildAuthToken());
        } else if (type == 2) {
            // get thumbnail pic url
            if (TextUtils.isEmpty(node.thumb2)) {
                node.thumb2 = RequestHelper.getThumbUrl(node, type,
                        g.getState().user);
            }
            return (node.thumb2 + SEPARATOR + "t2" + SEPARATOR + fileId + SEPARATOR + buildAuthToken());
        } else {
            throw new java.lang.UnsupportedOperationException();
        }
    }

    /**
     * The id part is folderId followed directly by mimeType, e.g. folder "f9" and "image/jpeg"
     * give "f9image/jpeg", and the cover is requested at the medium thumbnail size.
     */
    public static String buildCoverUrl(FileItem item) {
        GlobalManager g = GlobalManager.getInstance();
        String fileId = item.folderId + item.mimeType;
        String auth = buildAuthToken();
        String url = RequestHelper.getCoverUrl(item.folderId,
                AppConfig.MEDIUM_THUMB_SIZE[0], AppConfig.MEDIUM_THUMB_SIZE[1],
                g.getState().user);
        return (url + SEPARATOR + "cover" + SEPARATOR + fileId + SEPARATOR + auth);
    }

    /**
     * Unlike the other builders, the fourth part here is the bare yunpan token, not a cookie
     * header from buildAuthToken.
     */
    public static String buildTypeOneUrl(String url, String fileId) {
        return (url + SEPARATOR + "t1" + SEPARATOR + fileId + SEPARATOR + GlobalManager
                .getInstance().getState().user.yunpanUser.token);
    }

    private static String buildHeaderUrl(String qid) {
        GlobalManager g = GlobalManager.getInstance();
        String url = RequestHelper.getFileThumbUrl(qid,
                AppConfig.SMALL_THUMB_SIZE[0], AppConfig.SMALL_THUMB_SIZE[1], g.getState().user);
        return (url + SEPARATOR + "header_t1" + SEPARATOR + qid + SEPARATOR + buildAuthToken());
    }

    /**
     * A null url throws; local compressed-cache files share one fixed name; other non-http
     * strings, and http strings without separators, use the string's hash code.
     */
    public static final String cacheNameFor(String url) {
        String result;
        if (url == null)
            throw new RuntimeException("url is null");
        else if (url.startsWith("file:///data/data/com.qihoo.fastergallery/"))
            // 本地压缩缓存的图片使用固定缓存名
            result = "compress_cache";
        else if (url.startsWith("http")) {
            // http地址以fileName_type作为缓存名
            int indexOfSpace1 = url.indexOf(SEPARATOR);
            if (indexOfSpace1 == -1)
                result = Integer.toString(url.hashCode());
            else {
                // For "<url> t1 abc <cookie>" the type is "t1" and the file name "abc", giving
                // "abc_t1_hd"; a "t2" string for the same file gives "abc_t2", so the two sizes
                // never collide.
                int indexOfSpace2 = url.indexOf(SEPARATOR, indexOfSpace1 + 1);
                int indexOfSpace3 = url.indexOf(SEPARATOR, indexOfSpace2 + 1);
                String type = url.substring(indexOfSpace1 + 1, indexOfSpace2);
                String fileName = url.substring(indexOfSpace2 + 1, indexOfSpace3);
                result = fileName + "_" + (type.equals("t1") ? "t1_hd" : type);
            }
        } else
            result = Integer.toString(url.hashCode());
        return result;
    }

    /**
     * Resolves the name inside the global state's cache directory; the file is not created here.
     */
    public static final File cacheFile(String cacheName) {
        return new File(GlobalManager.getInstance().getState().cacheDir,
                cacheName);
    }

    /**
     * A plain URL with no separator is opened as is; a composite string is split into request URL
     * and Cookie header.
     */
    public static final HttpURLConnection openConnection2(String url, int timeOut, int readTimeOut)
            throws IOException {
        HttpURLConnection conn;
        int indexOfSpace1 = url.indexOf(SEPARATOR);
        if (indexOfSpace1 == -1) {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
        } else {
            // Finds the third separator; everything after it is the cookie, so spaces inside the
            // cookie itself survive.
            int indexOfSpace3 = url.indexOf(SEPARATOR, url
                    .indexOf(SEPARATOR, indexOfSpace1 + 1) + 1);
            String cookie = url.substring(indexOfSpace3 + 1);
            // Percent-encodes characters outside the listed safe set (such as spaces or non-ASCII
            // names) while keeping URL syntax and existing escapes intact.
            String fileurl = Uri.encode(url.substring(0, indexOfSpace1), "@#&=*+-_.,:!?()/~'%");
            URL urlObj = new URL(fileurl);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestProperty("Cookie", cookie);
        }
        // Both timeouts are in milliseconds and apply to the plain and the composite path alike.
        conn.setConnectTimeout(timeOut);
        conn.setReadTimeout(readTimeOut);

        return conn;
    }

    /**
     * Streams the image at url into dst, creating parent directories as needed; with showDialog
     * false an existing non-empty dst is kept and nothing is downloaded.
     */
    public static void downloadToFile(String repTitle, String url, File dst, Context ctx,
            boolean showDialog, boolean isRetry) {
        InputStream is = null;
        FileOutputStream os = null;
        while (true) {
            if (!showDialog && dst.exists() && dst.length() != 0) {
                return;
            }
            // With isRetry set, one event is posted before the download and a second in the
            // finally block, so the second is posted on success and on failure alike.
            if (isRetry)
                GlobalManager.getInstance().getContactsBackup()
                        .post(327680012,
                                new Object[] {
                                    repTitle
                                });
            try {
                ThumbnailImageDownloader downloader = new ThumbnailImageDownloader(ctx);
                is = downloader.getStream(url, null);
                if (!dst.getParentFile().exists())
                    dst.getParentFile().mkdirs();
                dst.createNewFile();
                os = new FileOutputStream(dst);
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                os.flush();
                break;
            } catch (Exception e) {
                // Any failure, including an I/O error halfway through, is rethrown as ApiException
                // after the finally block closes both streams; a partly written dst stays on disk.
                throw new ApiException(e);
            } finally {
                if (isRetry)
                    GlobalManager.getInstance().getContactsBackup()
                            .post(327680013, new Object[] {
                                repTitle
                            });
                // Close errors are ignored so that one failing close does not stop the other
                // stream from closing.
                if (null != os) {
                    try {
                        os.close();
                    } catch (Exception ee) {
                        ;
                    }
                }
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception ee) {
                        ;
                    }
                }

            }
        }
    }

    /**
     * Must be called once before any display call; null arguments fall back to defaults.
     */
    public static void initImageLoader(Context ctx, File cacheDir, BitmapDisplayer factory,
            FileNameGenerator nameGenerator, ImageDownloader downloader) {
        // Default cache directory is on external storage, named after the package with dots
        // replaced, e.g. "com.example.app" becomes "com_example_app"; mkdir creates only that last
        // level.
        if (cacheDir == null)
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath(), ctx
                    .getPackageName().replace('.', '_'));
        if (!cacheDir.exists() || !cacheDir.isDirectory())
            cacheDir.mkdir();
        ActivityManager manager = ((ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE));
        // Memory class is the app's heap limit in megabytes; a heap of 128 MB or more gets a 10
        // MiB image cache, 64 MB or more gets 5 MiB, and anything smaller gets 1 MiB.
        int classSize = manager.getMemoryClass();
        int flags;
        if (classSize >= 128) {
            flags = 10485760;
        } else if (classSize >= 64) {
            flags = 5242880;
        } else {
            flags = 1048576;
        }
        // The chosen byte size is stored in AppConfig so other code can read it.
        AppConfig.flags = flags;
        Logger.debug(ctx.getApplicationInfo().packageName,
                "Using in memory cache with size of " + flags);
        // Default display options start from SAMPLED_OPTIONS, with the given displayer replacing
        // the loader's default when one is passed.
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder()
                .cloneFrom(SAMPLED_OPTIONS);
        if (factory != null) {
            displayOptions.displayer(factory);
        }
        DisplayImageOptions options = displayOptions.build();
        // Three low-priority loader threads; LIFO means the most recently requested images are
        // loaded first, and only one decoded size per URI is kept in memory. The disk cache uses
        // the given or the default hash-code file names.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                ctx).threadPoolSize(3).threadPriority(
                4).denyCacheImageMultipleSizesInMemory().imageDownloader(
                downloader == null ? new BaseImageDownloader(ctx)
                        : downloader)
                .defaultDisplayImageOptions(options).memoryCache(new UrlStrippingCache(flags))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(104857600).diskCache(
                        new UnlimitedDiskCache(cacheDir, null,
                                nameGenerator == null ? new HashCodeFileNameGenerator() : nameGenerator));
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Looks up the video by its file path in the external MediaStore and puts a micro-kind
     * thumbnail into the view.
     */
    public static void loadVideoThumbnail(ContentResolver resolver, ImageView view, String absPath) {
        Cursor cursor = resolver.query(Video.Media.EXTERNAL_CONTENT_URI,
                null,
                Video.Media.DATA + "=?", new String[] {
                    absPath
                }, null);
        // With no matching row the cursor is already after the last row, so the loop is skipped
        // and the view keeps its image.
        cursor.moveToFirst();
        Bitmap bm = null;
        while (!cursor.isAfterLast()) {
            int ID_Index = cursor.getColumnIndex(Video.Media._ID);
            long id = cursor.getLong(ID_Index);
            // The system's stored thumbnail is used first; when there is none, one is generated
            // from the file itself.
            bm = Video.Thumbnails.getThumbnail(resolver, id,
                    Video.Thumbnails.MICRO_KIND, null);
            if (null == bm)
                bm = ThumbnailUtils.createVideoThumbnail(absPath,
                        Thumbnails.MICRO_KIND);

            // The view is set for every matching row, so the last row's thumbnail is the one left
            // showing.
            view.setImageBitmap(bm);
            cursor.moveToNext();
        }
        cursor.close();
    }
}
