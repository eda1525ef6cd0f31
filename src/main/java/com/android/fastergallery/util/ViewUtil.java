/*
 * CAMERA_DIR is computed once, when the class loads, from CAMERA_PATH. setVisible hides with GONE,
 * so a hidden view takes no layout space.
 */
package com.android.fastergallery.util;

import android.view.View;

/**
 * View helpers of the gallery code.
 */
public class ViewUtil {

	/** The bucket id of the camera folder (GalleryPaths.CAMERA_PATH). */
	public static final String CAMERA_DIR = ScreenUnits.toStorageKey(GalleryPaths.CAMERA_PATH);

	/** Shows (VISIBLE) or hides (GONE) a view; a null view is left alone. */
	public static void setVisible(boolean visible, View view) {
		if (view == null) return;
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
