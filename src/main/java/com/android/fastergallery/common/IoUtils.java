/*
 * Lets finally blocks close streams and cursors without their own null checks or try/catch.
 */
package com.android.fastergallery.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the gallery code.
 */
public class IoUtils {

	/** Closes a stream or cursor, ignoring null and any error while closing. */
	public static void closeSilently(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			// ignored: nothing to do when closing fails
		}
	}
}
