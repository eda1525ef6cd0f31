/*
 * Reads free storage through Util and builds MediaStore bucket ids from folder paths.
 */
package com.android.fastergallery.util;

import com.qihoo.yunpan.core.util.Util;

import java.util.Locale;

/**
 * Storage helpers of the gallery code.
 */
public class ScreenUnits {

	/** True when the device's storage has at least the given number of free bytes. */
	public static boolean hasAvailableSpace(long bytes) {
		// Index 1 of getStorageSizes is read as free bytes; an exactly equal amount counts as
		// enough.
		return Util.getStorageSizes()[1] >= bytes;
	}

	/** The bucket id MediaStore gives the files of a folder: the hash of the folder's lower-case path, as a string. */
	public static String toStorageKey(String path) {
		// Locale.ROOT keeps the lower-casing the same whatever the device language, so one folder
		// always gets the same id.
		return String.valueOf(path.toLowerCase(Locale.ROOT).hashCode());
	}
}
