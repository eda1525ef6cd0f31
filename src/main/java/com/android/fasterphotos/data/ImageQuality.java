/*
 * Each constant carries a longest-side limit, which compressImage passes as both the width and the
 * height bound.
 */
package com.android.fasterphotos.data;

/**
 * The sizes MediaCacheUtils.compressImage re-encodes photos at.
 */
public enum ImageQuality {
	/** The photo's own width and height. */
	Original(-1);

	/** The longest side allowed, -1 for no limit. */
	final int maxSide;

	ImageQuality(int maxSide) {
		this.maxSide = maxSide;
	}
}
