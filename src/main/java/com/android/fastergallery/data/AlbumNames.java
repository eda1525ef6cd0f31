/*
 * Compares the bucket id with the keys of the camera search paths, then the screenshot paths, and
 * returns the matching app name or the given name unchanged.
 */
package com.android.fastergallery.data;

import android.content.res.Resources;

import com.android.fastergallery.util.ScreenUnits;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.config.GalleryConfig;

/**
 * The names albums are shown and uploaded under.
 */
public class AlbumNames {

	/**
	 * The display name of the album whose bucket id (ScreenUnits.toStorageKey of its folder) is
	 * bucketId: the app's own name for a camera or screenshot folder, else the folder's name.
	 */
	public static String getDisplayName(Resources res, String bucketId, String name) {
		for (String dir : GalleryConfig.CAMERA_SEARCH_PATHS) {
			// The camera list is checked first, so a folder listed in both lists is named as
			// camera.
			if (ScreenUnits.toStorageKey(dir).equals(bucketId)) return res.getString(R.string.camera_new_name);
		}
		for (String dir : GalleryConfig.SCREENSHOT_SEARCH_PATHS) {
			if (ScreenUnits.toStorageKey(dir).equals(bucketId)) return res.getString(R.string.screenshot_new_name);
		}
		return name;
	}
}
