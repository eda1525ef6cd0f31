package com.android.fasterphotos.data;

/**
 * The kinds of smaller copy MediaCacheUtils.writeCache makes of a photo.
 */
public enum ThumbnailType {
	/** A copy that fits the screen (its longer side is the screen's longer side). */
	Preview
}
