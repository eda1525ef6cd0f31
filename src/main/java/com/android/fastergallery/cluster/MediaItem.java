/*
 * Every MediaItem shares one static pool, created when the class loads and handed out by
 * getBytesBufferPool.
 */
package com.android.fastergallery.cluster;

/**
 * A photo or video of the gallery.
 */
public abstract class MediaItem {
	/** Buffers for small thumbnails read from the image cache: 4 of 200 KiB. */
	private static final BytesBufferPool sMicroThumbBufferPool = new BytesBufferPool(4, 200 * 1024);

	public static BytesBufferPool getBytesBufferPool() {
		return sMicroThumbBufferPool;
	}
}
