package com.qihoo.yunpan.core.manager;

/**
 * All values carry the high half 0x09C4. Low half 0x0002 is unused, so CODE_2 is 0x09C40001 and
 * CODE_3 is 0x09C40003.
 */
public final class CacheEventCodes {
	/**
	 * Cache not Configured!
	 */
	public static final int CODE_1 = 0x09C40000;
	/**
	 * Task option params error. 
	 */
	public static final int CODE_2 = 0x09C40001;
	/**
	 * Task waiting, just waiting for storage allocation.
	 */
	public static final int CODE_3 = 0x09C40003;
	/**
	 * Storage allocation failed, may not be write permitted. 
	 */
	public static final int CODE_4 = 0x09C40004;
	/**
	 * File is too large for the cache quota
	 */
	public static final int CODE_5 = 0x09C40005;
	/**
	 * TaskId has been reserved by other task.
	 */
	public static final int CODE_6 = 0x09C40006;
	/**
	 * Catch cache task is not commit yet!
	 */
	public static final int CODE_7 = 0x09C40007;
	/**
	 * Catch cache task has been finished!
	 */
	public static final int CODE_8 = 0x09C40008;
	/**
	 * The cache id:%s with paramters %s has been reserved 
	 */
	public static final int CODE_9 = 0x09C40009;
}
