/*
 * Client-side result codes for download tasks. They run from 2010 upward in steps of ten and add
 * to the codes inherited from ResultCodes.
 */
package com.qihoo.yunpan.core.database;

/**
 * 客户端定义的 下载任务 code
 */
public final class TaskCode extends ResultCodes {
	public static final int ERROR_NETWORK = 2010;
	public static final int ERROR_SERVER = 2020;
	public static final int ERROR_DISK_FULL = 2030;
	public static final int ERROR_CANCELLED = 2040;
	public static final int ERROR_TIMEOUT = 2050;
	public static final int ERROR_UNKNOWN = 2060;
}
