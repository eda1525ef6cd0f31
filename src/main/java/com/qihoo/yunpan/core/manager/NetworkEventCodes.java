package com.qihoo.yunpan.core.manager;

/**
 * All codes share high half 0x08FC, and the low half runs 0 to 5 in declaration order.
 */
public final class NetworkEventCodes {

	/**
	 * Network error
	 */
	public static final int	CODE_1	= 0x08FC0000;
	/**
	 * Access deny
	 */
	public static final int	CODE_2	= 0x08FC0001;
	/**
	 * Network onError
	 */
	public static final int	CODE_3	= 0x08FC0002;
	/**
	 * Connection onError
	 */
	public static final int	CODE_4	= 0x08FC0003;
	/**
	 * Socket connection timeout
	 */
	public static final int	CODE_5	= 0x08FC0004;
	/**
	 * Socket onError
	 */
	public static final int	CODE_6	= 0x08FC0005;
}
