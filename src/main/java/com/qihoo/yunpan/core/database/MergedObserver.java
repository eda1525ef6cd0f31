/*
 * Holds its MergedCursor and reacts only to onChanged; onInvalidated keeps DataSetObserver's empty
 * default.
 */
package com.qihoo.yunpan.core.database;

import android.database.DataSetObserver;

/**
 * Registered on every source of a MergedCursor: when a source's rows change, the merged order is built again.
 */
final class MergedObserver extends DataSetObserver {
	private final MergedCursor owner;

	MergedObserver(MergedCursor owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.buildMergedRows();
	}
}
