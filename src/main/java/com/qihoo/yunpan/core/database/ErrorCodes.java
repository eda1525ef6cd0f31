/*
 * Five integer code constants, which LegacyErrorCodes in this package inherits unchanged.
 */
package com.qihoo.yunpan.core.database;

public class ErrorCodes {

	public static final int CODE_110 = 110;
	public static final int CODE_115 = 115;
	public static final int CODE_120 = 120;
	public static final int CODE_130 = 130;
	public static final int CODE_140 = 140;
}
