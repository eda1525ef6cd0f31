/*
 * Mirrors the dialog's check boxes into the set it was given, by row index.
 */
package com.quatetia;

import android.content.DialogInterface;

import java.util.HashSet;

/**
 * Tag filter dialog of the memory-log viewer: a check adds the tag at that row of allTags to the
 * working set, an uncheck removes it. The viewer's own openTags change only on OK.
 */
class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final DebugMemoryLogViewActivityActivity activity;
	final HashSet<String> open;

	FilterChoiceListener(DebugMemoryLogViewActivityActivity activity, HashSet<String> open) {
		this.activity = activity;
		this.open = open;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			// which indexes activity.allTags, so the dialog items must be listed in allTags order;
			// adding a present tag or removing an absent one changes nothing.
			open.add(activity.allTags.get(which));
		} else {
			open.remove(activity.allTags.get(which));
		}
	}
}
