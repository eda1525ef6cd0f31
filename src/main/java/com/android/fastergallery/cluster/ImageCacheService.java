/*
 * Finds one cache file per item path and type by hashing the two into the file name, then reads
 * the whole file into a buffer the caller supplies.
 */
package com.android.fastergallery.cluster;

import android.content.Context;

import com.android.fastergallery.common.IoUtils;
import com.qihoo.yunpan.core.util.Md5Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The gallery's disk cache of encoded images: one file per item path and image type, in the
 * "imgcache" folder of the app's cache directory.
 */
public class ImageCacheService {
	private final File cacheDir;

	public ImageCacheService(Context context) {
		cacheDir = new File(context.getCacheDir(), "imgcache");
	}

	/**
	 * Reads the cached image of path at type (1 thumbnail, 2 small thumbnail) into buffer, growing
	 * its array when needed; false when nothing is cached or it can't be read.
	 */
	public boolean getImageData(MediaPath path, int type, BytesBuffer buffer) {
		// The key is the path, "+", then the type, such as "/local/image/item/12+1";
		// Md5Util.md5String of that key names the file.
		File file = new File(cacheDir, Md5Util.md5String(path + "+" + type));
		if (!file.isFile()) return false;
		int length = (int) file.length();
		// The array is replaced only when it is too small, so a pooled buffer is reused for images
		// that fit.
		if (buffer.data.length < length) buffer.data = new byte[length];
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			// A file shorter than length makes readFully throw; false is returned, and offset and
			// length keep their earlier values.
			in.readFully(buffer.data, 0, length);
			buffer.offset = 0;
			buffer.length = length;
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			IoUtils.closeSilently(in);
		}
	}
}
