package com.qihoo.yunpan.core.manager;

/**
 * Shared lock objects and a flag mask.
 */
public interface SyncLocks{ 
	 /**
	  * Shared objects used by callers as synchronization monitors.
	  */
	 public static final Object LOCK_1 = new Object();
	 public static final Object LOCK_2 = new Object();
	 public static final Object LOCK_3 = new Object();

	/**
	 * Mask with the upper 16 bits set and the lower 16 bits clear.
	 */
	public static final int INVALID_FLAG = 0xffff0000;
}
