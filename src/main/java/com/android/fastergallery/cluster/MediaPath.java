/*
 * Keeps the path string unchanged; ImageCacheService builds its cache key from toString.
 */
package com.android.fastergallery.cluster;

/**
 * The path that names a media item or album of the gallery, such as "/local/image/item/12"; it is
 * also the item's key in the image cache.
 */
public class MediaPath {
	private final String path;

	public MediaPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		return path;
	}
}
