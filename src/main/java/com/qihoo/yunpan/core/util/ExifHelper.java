/*
 * Reads EXIF orientation and writes downscaled JPEG copies of images. compressImage reads the
 * bounds only, then picks a power-of-two sample size so the decode stays at or above the target.
 * It scales the result to the exact size, writes it at quality 85 and copies a fixed set of EXIF
 * tags onto the new file.
 */
package com.qihoo.yunpan.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

public class ExifHelper {
    /**
     * Only these tags are carried over; Bitmap.compress writes the JPEG without the source's EXIF.
     */
    private static final String[] KEPT_TAGS = {
            ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_USER_COMMENT};

    /** The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of path asks for. */
    public static int getOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Writes src as a JPEG to dst, scaled down to fit maxWidth x maxHeight (a side of -1 sets no
     * limit) and with src's EXIF tags. Returns dst, or null when src cannot be decoded or dst
     * cannot be written.
     */
    public static File compressImage(String src, String dst, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        // A failed bounds decode leaves the width and height not positive, so an undecodable file
        // returns here before any pixel memory is used.
        if (options.outWidth <= 0 || options.outHeight <= 0 || dst == null) {
            return null;
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        float scale = 1f;
        if (maxWidth > 0) {
            // scale never exceeds 1, so images are only shrunk, and with both limits the tighter
            // one wins. E.g. 4000x3000 into 1024x1024 gives min(0.256, 0.341) = 0.256.
            scale = Math.min(scale, maxWidth / (float) options.outWidth);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, maxHeight / (float) options.outHeight);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the doubled factor stays at or under 1. With scale 0.256,
        // 2×0.256 = 0.512 passes and 4×0.256 = 1.024 stops the loop, so inSampleSize ends at 2 and
        // the image decodes at 2000x1500.
        while (options.inSampleSize * 2 * scale <= 1f) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return null;
        }
        // The exact target size, at least 1 pixel per side: 4000x3000 at 0.256 gives 1024x768.
        int width = Math.max(1, Math.round(srcWidth * scale));
        int height = Math.max(1, Math.round(srcHeight * scale));
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The unscaled bitmap is recycled at once, so only one large bitmap is held.
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(dst);
        try {
            try (FileOutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)) {
                    return null;
                }
            }
            ExifInterface from = new ExifInterface(src);
            ExifInterface to = new ExifInterface(dst);
            for (String tag : KEPT_TAGS) {
                String value = from.getAttribute(tag);
                if (value != null) {
                    to.setAttribute(tag, value);
                }
            }
            to.saveAttributes();
            return out;
        } catch (Exception e) {
            Logger.error("ExifHelper", "cannot write " + dst, e);
            return null;
        } finally {
            // Runs on every path past the decode, including the null return when compress fails.
            bitmap.recycle();
        }
    }
}
