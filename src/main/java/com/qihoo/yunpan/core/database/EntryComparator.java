/*
 * Compares b to a, which reverses the natural order: of the values 200 and 100, 200 comes first,
 * and equal values tie at 0.
 */
package com.qihoo.yunpan.core.database;

import java.util.Comparator;

/**
 * Orders MergedCursor rows by their sort value, largest (newest date) first.
 */
final class EntryComparator implements Comparator<MergedEntry> {
	@Override
	public int compare(MergedEntry a, MergedEntry b) {
		return Long.compare(b.sortValue, a.sortValue);
	}
}
