/*
 * Both methods pass ExifHelper.compressImage a source path, a destination path and one bound used
 * for width and height. They report success when it returns non-null.
 */
package com.android.fasterphotos.data;

import android.content.Context;
import android.util.DisplayMetrics;

import com.qihoo.yunpan.core.util.ExifHelper;

import java.io.File;

/**
 * Writes re-encoded JPEG copies of local photos (keeping their EXIF tags): a compressed copy
 * (compressImage) and a screen-size preview (writeCache).
 */
public class MediaCacheUtils {
	/** The longer side of a Preview, read from the screen by init; 0 (no limit) before init. */
	private static int previewSize;

	/** Reads the screen size the previews are made for. */
	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen gives 1920, whichever way the device is held.
		previewSize = Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/** Writes src to dst as a JPEG at quality's size; false when src can't be decoded or dst can't be written. */
	public static boolean compressImage(File src, ImageQuality quality, File dst) {
		return ExifHelper.compressImage(src.getAbsolutePath(), dst.getAbsolutePath(), quality.maxSide, quality.maxSide) != null;
	}

	/** Writes the type copy of src (Preview, the only type: fits the screen) to dst; false as compressImage. */
	public static boolean writeCache(File src, ThumbnailType type, File dst) {
		// type is not read; the bound is always previewSize, so init must run first to get a
		// screen-size copy.
		return ExifHelper.compressImage(src.getAbsolutePath(), dst.getAbsolutePath(), previewSize, previewSize) != null;
	}
}
