/*
 * Supplies one shared JobContext that never cancels, so job-based helpers such as
 * DecodeUtils.decode can be called directly.
 */
package com.android.fastergallery.util;

/**
 * Job helpers of the gallery code.
 */
public class ThreadPool {

	/** The context of work that runs outside any job: it is never cancelled. */
	public static final JobContext JOB_CONTEXT_STUB = new JobContext() {
		@Override
		public boolean isCancelled() {
			return false;
		}
	};
}
