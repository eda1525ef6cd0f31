package com.qihoo.yunpan.core.manager;

/**
 * All codes share high half 0x0834, but the low halves are not contiguous. 0x0003 to 0x0008
 * and 0x0010 are unused, and CODE_4 is 0x0009. Compare against the constant names, never
 * against numeric ranges or the CODE_n suffix.
 */
public final class StorageEventCodes {
	/*
	 * StorageManager
	 * base: 0x0834 0000 BCID: 0x0834
	 */
	// Tasks
	/**
	 * File has already been modified by someone else<br/>
	 */
	public static final int	CODE_1	= 0x08340000;
	/**
	 * Local directory inconsistent to remote, remove local files <br/>
	 */
	public static final int	CODE_2	= 0x08340001;
	/**
	 * NID exists, one source node has conflicted with more than one targets<br/>
	 */
	public static final int	CODE_3	= 0x08340002;
	/**
	 * A remote file node can not be moved<br/>
	 */
	public static final int	CODE_4	= 0x08340009;
	/**
	 * New created by remote, may be should reupload the file<br/>
	 */
	public static final int	CODE_5	= 0x0834000A;
	/**
	 * Repeat move/copy command<br/>
	 */
	public static final int	CODE_6	= 0x0834000B;
	/**
	 * Failed to open file<br/>
	 */
	public static final int	CODE_7	= 0x0834000C;
	/**
	 * The file node has been modified by someone else since last analyze point<br/>
	 */
	public static final int	CODE_8	= 0x0834000D;
	/**
	 * Source node has been modified by someone else<br/>
	 */
	public static final int	CODE_9	= 0x0834000E;
	/**
	 * Reserve failed, one node can only be move one time<br/>
	 */
	public static final int	CODE_10	= 0x0834000F;
	/**
	 * One source id been reserved, failed<br/>
	 */
	public static final int	CODE_11	= 0x08340011;
	/**
	 * Sub id been reserved, failed<br/>
	 */
	public static final int	CODE_12	= 0x08340012;
	/**
	 * Target id been reserved, failed<br/>
	 */
	public static final int	CODE_13	= 0x08340013;
	/**
	 * Rename failed<br/>
	 */
	public static final int	CODE_14	= 0x08340014;
	/**
	 * Remote nid not exists<br/>
	 */
	public static final int	CODE_15	= 0x08340015;
	/**
	 * Target nid not exists <br/>
	 */
	public static final int	CODE_16	= 0x08340016;
	/**
	 * 默认重命名文件仍然出现命名冲突<br/>
	 * default rename still conflict with existing names
	 */
	public static final int	CODE_17	= 0x08340017;
	/**
	 * Reached max retry limits, failed to add file<br/>
	 */
	public static final int	CODE_18	= 0x08340018;
	/**
	 * node id not valid<br/>
	 */
	public static final int	CODE_19	= 0x08340019;
	/**
	 * Max thread(x) limited<br/>
	 */
	public static final int	CODE_20	= 0x0834001A;
	/**
	 * Source node no longer exist<br/>
	 */
	public static final int	CODE_21	= 0x0834001B;
	/**
	 * Target id not folder <br/>
	 */
	public static final int	CODE_22	= 0x0834001C;
}
