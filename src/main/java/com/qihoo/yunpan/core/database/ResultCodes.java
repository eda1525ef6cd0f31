/*
 * Three result code constants, with zero standing for success.
 */
package com.qihoo.yunpan.core.database;

public class ResultCodes {
	public static final int SUCCESS = 0;
	public static final int ERROR_1010 = 1010;
	public static final int ERROR_1020 = 1020;
}
