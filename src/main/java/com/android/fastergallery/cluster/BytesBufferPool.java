/*
 * Keeps up to poolSize idle buffers of bufferSize bytes in a list used as a stack. get and recycle
 * are synchronized, so decode threads can share one pool.
 */
package com.android.fastergallery.cluster;

import java.util.ArrayList;

/**
 * A pool of byte buffers of one size, reused across decodes so that each does not allocate its own.
 */
public class BytesBufferPool {
	private final int poolSize;
	private final int bufferSize;
	private final ArrayList<BytesBuffer> buffers;

	public BytesBufferPool(int poolSize, int bufferSize) {
		this.poolSize = poolSize;
		this.bufferSize = bufferSize;
		this.buffers = new ArrayList<BytesBuffer>(poolSize);
	}

	/** A free buffer of the pool, or a new one when none is free. */
	public synchronized BytesBuffer get() {
		int n = buffers.size();
		// Takes the last buffer so removal never shifts the list; when none is idle, a new buffer
		// is allocated and the request is never refused.
		return n > 0 ? buffers.remove(n - 1) : new BytesBuffer(bufferSize);
	}

	/** Gives a buffer back; one that was grown past the pool's size, or one too many, is dropped. */
	public synchronized void recycle(BytesBuffer buffer) {
		// An array that ImageCacheService replaced to fit a larger image has another length, so
		// that buffer goes to the garbage collector instead.
		if (buffer.data.length != bufferSize) return;
		if (buffers.size() < poolSize) {
			buffer.offset = 0;
			buffer.length = 0;
			buffers.add(buffer);
		}
	}
}
