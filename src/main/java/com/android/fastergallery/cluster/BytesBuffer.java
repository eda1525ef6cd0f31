/*
 * The bytes live in data from offset to offset+length; callers may replace data with a larger
 * array.
 */
package com.android.fastergallery.cluster;

/**
 * A byte array with the offset and length of the data it holds.
 */
public class BytesBuffer {
	public byte[] data;
	public int offset;
	public int length;

	BytesBuffer(int capacity) {
		this.data = new byte[capacity];
	}
}
