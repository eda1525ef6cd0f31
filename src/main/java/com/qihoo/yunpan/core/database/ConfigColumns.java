/*
 * Index 0 is id, 1 key, 2 val and 3 time; reordering the array shifts the index the reader relies
 * on.
 */
package com.qihoo.yunpan.core.database;

/**
 * Projection of group_config_v1 in the order CacheTables.getConfig reads (val at 2).
 */
public final class ConfigColumns {
	public static final String[] PROJECTION = { GroupConfigTable.COLUMN_ID, GroupConfigTable.COLUMN_KEY,
			GroupConfigTable.COLUMN_VAL, GroupConfigTable.COLUMN_TIME };
}
