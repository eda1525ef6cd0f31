/*
 * Holds a video's backup record, fixed at construction, and shares MediaItem's static thumbnail
 * buffer pool.
 */
package com.android.fastergallery.cluster;

import com.qihoo.yunpan.core.beans.BackupMediaItem;

/**
 * A video of the gallery, with the file it stands for (name and size).
 */
public class VideoItem extends MediaItem {
	private final BackupMediaItem fileInfo;

	public VideoItem(BackupMediaItem fileInfo) {
		this.fileInfo = fileInfo;
	}

	public BackupMediaItem getFileInfo() {
		return fileInfo;
	}
}
