/*
 * Plain mutable holder; its package-private fields are read and written directly, without
 * accessors.
 */
package com.quatetia;

/**
 * Progress of TestFileCreator: bytes written so far of the batch total, and the text shown (the
 * file being written). One instance is updated and published over and over.
 */
class ProgressInfo {
	long total;
	long current;
	String text;

	ProgressInfo(long total, long current, String text) {
		this.total = total;
		this.current = current;
		this.text = text;
	}
}
