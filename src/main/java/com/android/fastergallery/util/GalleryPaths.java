package com.android.fastergallery.util;

import com.qihoo.yunpan.core.config.SdkConfig;

/**
 * Folders of the device the gallery code works with.
 */
public class GalleryPaths {

	/** The camera's folder on external storage (no trailing separator). */
	public static final String CAMERA_PATH = SdkConfig.EXTERNAL_STORAGE_ROOT + "DCIM/Camera";
}
