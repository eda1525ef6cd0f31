/*
 * Maps a bucket id back to its folder relative to external storage: the camera bucket uses a fixed
 * path, and any other bucket asks MediaStore for one file in it.
 */
package com.android.fastergallery.cluster;

import android.database.Cursor;
import android.provider.MediaStore;

import com.android.fastergallery.common.IoUtils;
import com.android.fastergallery.util.GalleryPaths;
import com.android.fastergallery.util.ViewUtil;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.io.File;

/**
 * Finds the folders of MediaStore buckets (a bucket id is the hash of the folder's lower-case path).
 */
public class BucketHelper {

	/**
	 * The folder of a bucket relative to external storage, such as "DCIM/Camera": the camera folder
	 * for the camera bucket, else the folder of a file MediaStore lists under the bucket id; null
	 * when no folder is known.
	 */
	public static String getBucketPath(String bucketId) {
		String dir = null;
		if (ViewUtil.CAMERA_DIR.equals(bucketId)) {
			dir = GalleryPaths.CAMERA_PATH;
		} else {
			Cursor cursor = null;
			try {
				// Only the first row is read. Any file in the bucket shares the same parent
				// folder, because the id comes from that folder.
				cursor = GlobalManager.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
						new String[] { MediaStore.Images.ImageColumns.DATA }, MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
						new String[] { bucketId }, null);
				if (cursor != null && cursor.moveToFirst()) {
					dir = new File(cursor.getString(0)).getParent();
				}
			} finally {
				// Also runs when the query throws, so the cursor is never left open; a null cursor
				// is ignored.
				IoUtils.closeSilently(cursor);
			}
		}
		String root = SdkConfig.EXTERNAL_STORAGE_ROOT;
		// A folder outside external storage, or no folder, gives null. Example:
		// GalleryPaths.CAMERA_PATH gives "DCIM/Camera".
		return dir != null && dir.startsWith(root) ? dir.substring(root.length()) : null;
	}
}
