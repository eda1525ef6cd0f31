/*
 * Commits the tag choice on OK and refreshes the log.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

/**
 * OK of the tag filter dialog: the chosen tags become the viewer's open tags and the list is
 * rebuilt with them at once.
 */
class FilterConfirmListener implements DialogInterface.OnClickListener {
	final DebugMemoryLogViewActivityActivity activity;
	final HashSet<String> open;

	FilterConfirmListener(DebugMemoryLogViewActivityActivity activity, HashSet<String> open) {
		this.activity = activity;
		this.open = open;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The set object itself becomes openTags, not a copy, and refreshLog runs afterwards so it
		// reads the new tags.
		activity.openTags = open;
		activity.refreshLog();
	}
}
