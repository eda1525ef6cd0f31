/*
 * Checks for cancellation only once, before decoding; a cancel that arrives during BitmapFactory's
 * work does not stop it.
 */
package com.android.fastergallery.cluster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.fastergallery.util.JobContext;

/**
 * Bitmap decoding for gallery jobs.
 */
public class DecodeUtils {

	/** Decodes length bytes of data from offset; null when the job is cancelled or the bytes are no image. */
	public static Bitmap decode(JobContext jc, byte[] data, int offset, int length, BitmapFactory.Options options) {
		if (jc.isCancelled()) return null;
		// A null options makes BitmapFactory use its defaults.
		return BitmapFactory.decodeByteArray(data, offset, length, options);
	}
}
