/*
 * Four columns, with id at 0 and local path at 1; the order fixes the indices getHash reads.
 */
package com.qihoo.yunpan.core.database;

/**
 * Projection of file_hash_cache_v1 in the order FileHashCache.getHash reads (hash at 2, mtime at 3).
 */
public final class HashColumns {
	public static final String[] PROJECTION = { FileHashCacheTable.COLUMN_ID, FileHashCacheTable.COLUMN_LOCAL_PATH,
			FileHashCacheTable.COLUMN_HASH, FileHashCacheTable.COLUMN_MTIME };
}
