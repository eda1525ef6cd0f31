/*
 * Supplies image streams and cache file names to Universal Image Loader. getStream sends video
 * content URIs to a MediaStore mini thumbnail encoded as PNG, sends image content URIs to a
 * file-path lookup whose decoded bitmap is re-encoded as JPEG, and passes everything else to the
 * base downloader. The network path of the base downloader uses the overridden
 * getStreamFromNetwork, which follows redirects and checks error headers. Each local path falls
 * back to a bundled drawable stream on failure.
 */
package com.qihoo.yunpan.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 重写了读取缩略图和图片的方法，加入了网络超时时间，核心依然使用ImageLoader对图片进行加载
 */

public class ThumbnailImageDownloader extends BaseImageDownloader implements FileNameGenerator {
    public static final String FILE_SCHEME_PREFIX = "file://";
    public static final String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";
    Context context;
    /**
     * These are matched with startsWith, so item URIs that append an id to these base URIs, such
     * as .../media/50026, are routed by getStream.
     */
    public final static String VIDEO_URI_PREFIX = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
    public final static String IMAGE_URI_PREFIX = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    public ThumbnailImageDownloader(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every network request and each redirect hop is opened here, passing 30000 twice to
     * ImageDisplayUtil.openConnection2.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        return ImageDisplayUtil.openConnection2(url, 30000, 30000);
    }

    /**
     * Cache file names come from ImageDisplayUtil.cacheNameFor, so URIs that map to one name share
     * one cache file.
     */
    @Override
    public String generate(String imageUri) {
        return ImageDisplayUtil.cacheNameFor(imageUri);
    }

    @Override
    public InputStream getStream(String uri, Object extra) throws IOException {
        if (uri.startsWith(ThumbnailImageDownloader.VIDEO_URI_PREFIX)) {
            return getVideoThumbnailStream(uri, extra);
        } else if (uri.startsWith(ThumbnailImageDownloader.IMAGE_URI_PREFIX)) {
            return getImageStreamFromUri(Uri.parse(uri), extra);
        } else {
            return super.getStream(uri, extra);
        }
    }

    /**
     * Returns the file path of the image whose _ID is idName, or an empty string when no row
     * matches or the query throws; the cursor is closed in every case.
     */
    private String queryImagePath(Context context, String idName) {
        ContentResolver cr = context.getContentResolver();
        String[] proj = { MediaStore.Images.Media.DATA, // imagePath
                MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media._ID + " = ?";
        Cursor cursor = null;
        String path = "";
        try {
            cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, new String[] { idName }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeCursor(cursor);

        }
        return path;
    }

    protected InputStream getImageStreamFromUri(Uri uri, Object extra) {
        InputStream inputStream = null;
        // The decode target is a square a third of the screen wide, for example 360 by 360 on a
        // 1080-pixel-wide screen.
        int thumbSize = AppConfig.screenWidth / 3;
        ImageSize _explicitImageSize = new ImageSize(thumbSize, thumbSize);

        try {
            String path = queryImagePath(context, uri.getLastPathSegment());
            String _targetPathUri = "file://" + path;
            Bitmap bmp = ImageLoader.getInstance().loadImageSync(_targetPathUri, _explicitImageSize, ImageDisplayUtil.EXACT_OPTIONS);
            if (bmp != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 85; the bitmap is recycled only after its bytes are
                // in bos, and closing a ByteArrayOutputStream has no effect.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                bmp.recycle();
                bos.close();
                inputStream = new ByteArrayInputStream(bos.toByteArray());
                return inputStream;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return getStreamFromDrawable("drawable://2130837509", extra); // [DefaultImageid2130837509]
    }

    /**
     * Uses the same size, decode and JPEG steps as getImageStreamFromUri, but loads uri directly
     * with no MediaStore path lookup.
     */
    protected InputStream getBitmapStream(String uri, Object extra) {
        InputStream inputStream = null;
        int thumbSize = AppConfig.screenWidth / 3;
        ImageSize _explicitImageSize = new ImageSize(thumbSize, thumbSize);

        try {

            Bitmap bmp = ImageLoader.getInstance().loadImageSync(uri, _explicitImageSize, ImageDisplayUtil.EXACT_OPTIONS);

            if (bmp != null) {
                Logger.debug("test1", "bmp npt null");

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                bmp.recycle();
                bos.close();
                inputStream = new ByteArrayInputStream(bos.toByteArray());
                return inputStream;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return getStreamFromDrawable("drawable://2130837509", extra); // [DefaultImageid2130837509]
    }

    protected InputStream getVideoThumbnailStream(String uri, Object extra) {
        // uri like content://media/external/video/media/50026
        try {
            // ContentUris.parseId takes the trailing number as the id, 50026 in the example above,
            // and MINI_KIND requests the small MediaStore thumbnail.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), ContentUris.parseId(Uri.parse(uri)), MediaStore.Video.Thumbnails.MINI_KIND, null);
            if (bitmap != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 is ignored; recycling waits until the
                // bytes have been copied.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.close();
                InputStream _result = new ByteArrayInputStream(bos.toByteArray());
                bos.close();
                bitmap.recycle();
                return _result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return getStreamFromDrawable("drawable://2130837965", extra);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = openConnection(imageUri);

        // Any 3xx status divided by 100 gives 3, so for example a 302 reopens the Location target.
        // After five hops the loop stops and the last connection is used, whatever its status.
        int redirectCount = 0;
        while (conn.getResponseCode() / 100 == 3 && redirectCount < 5) {
            conn = openConnection(conn.getHeaderField("Location"));
            redirectCount++;
        }
        // The error comes from errno if that header is present, otherwise from X-Error; an empty
        // value or "0" counts as success.
        String error = "";
        if (conn.getHeaderField("errno") != null) {
            error = conn.getHeaderField("errno");
        } else if (conn.getHeaderField("X-Error") != null) {
            error = conn.getHeaderField("X-Error");
        }
        if (!TextUtils.isEmpty(error) && !error.equals("0")) {
            if (error.length() == 4) {
                if (error.startsWith("7")) {
                }
            }
            Logger.error("ThumbNailHelper", imageUri + "  errno=" + error);
            // Any other error value aborts the load, even on a 200 response, and the header value
            // is passed to ApiException.
            throw new ApiException(error);
        }
        InputStream imageStream;

        // Wraps the response body in a 32768-byte buffer.
        imageStream = new BufferedInputStream(conn.getInputStream(), 32768);

        return imageStream;
    }
}
