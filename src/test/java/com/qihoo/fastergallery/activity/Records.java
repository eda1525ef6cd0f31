/*
 * Writes daily statistics through the contacts-backup manager's queues and blocks until its totals
 * show each write. Each method takes a snapshot of the totals, queues an update, then polls until
 * saved bytes and photo count equal the snapshot plus the amounts added.
 */
package com.qihoo.fastergallery.activity;

import static org.junit.Assert.assertTrue;

import com.qihoo.yunpan.core.manager.MediaBackupManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.concurrent.atomic.AtomicReference;

/** Daily statistics as CompressManager records them, written through MediaBackupManager. */
public class Records {
	/** Records saved bytes and optimized photos for today, as CompressManager does after compressing. */
	public static void today(long savedBytes, long photos) throws InterruptedException {
		MediaBackupManager m = GlobalManager.getInstance().getContactsBackup();
		long[] before = totals();
		m.queueUpdateUserSpaceDaily(savedBytes);
		// The test waits after each queued call, so the second update starts from a known state.
		// For example, with totals {100, 2}, today(50, 3) first waits for {150, 2} and then for
		// {150, 5}.
		await(before[0] + savedBytes, before[1]);
		m.queueUpdateOptimizedCountDaily(photos);
		await(before[0] + savedBytes, before[1] + photos);
	}

	/** Records saved bytes for another day (the daily insert the manager queues). */
	public static void day(String year, String month, String day, long savedBytes) throws InterruptedException {
		long[] before = totals();
		// This insert adds bytes only, so the photo count must stay at its snapshot value.
		GlobalManager.getInstance().getContactsBackup().queueInsertUpdateUserDaily(year, month, day, null, savedBytes, null);
		await(before[0] + savedBytes, before[1]);
	}

	/**
	 * Checks up to 100 times, 20 ms apart, for about two seconds. The match must be exact, so a
	 * write of other amounts also ends in the failure.
	 */
	private static void await(long size, long count) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			long[] t = totals();
			if (t[0] == size && t[1] == count) return;
			Thread.sleep(20);
		}
		assertTrue("record not written", false);
	}

	/** {saved bytes, photos} over all records, from MediaBackupManager.queueLoadUserSave. */
	private static long[] totals() throws InterruptedException {
		final AtomicReference<long[]> result = new AtomicReference<long[]>();
		// The loaded totals arrive through encode, and the decode path stores {0, 0}. The caller
		// polls up to 100 times, 10 ms apart, for either of them.
		GlobalManager.getInstance().getContactsBackup().queueLoadUserSave(new Mapper<long[]>() {
			public Object encode(long[] v) { result.set(v); return null; }
			public Object decode(Object v) { result.set(new long[2]); return null; }
		});
		for (int i = 0; i < 100 && result.get() == null; i++) Thread.sleep(10);
		return result.get();
	}
}
