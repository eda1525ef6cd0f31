/*
 * Self-rescheduling Runnable: each run refreshes the log, then reposts itself every 1000 ms while
 * scrolling is true.
 */
package com.quatetia;

/**
 * Rebuilds the memory-log list and, while the viewer is scrolling, posts itself again a second
 * later; stop_scroll removes it from the handler.
 */
class RefreshTask implements Runnable {
	static final long INTERVAL_MILLIS = 1000L;
	final DebugMemoryLogViewActivityActivity activity;

	RefreshTask(DebugMemoryLogViewActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLog();
		if (activity.scrolling) {
			// Once scrolling is false, the chain ends after the current run.
			activity.handler.postDelayed(this, INTERVAL_MILLIS);
		}
	}
}
