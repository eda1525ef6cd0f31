/*
 * Polled by work such as DecodeUtils.decode before it starts.
 */
package com.android.fastergallery.util;

/**
 * The job a piece of gallery work runs for; the work stops early once the job is cancelled.
 */
public interface JobContext {

	boolean isCancelled();
}
