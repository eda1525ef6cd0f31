package com.qihoo.yunpan.core.manager;

/**
 * Container class for error code<br/>
 * <hr/>
 *
 */
public final class ErrorCodes {
	// 0x09600000
	/**
	 * Could not work in emulator.
	 */
	public static final int CODE_1 = 0x09600000;
	/**
	 * File removed, skip downloading<br/>
	 */
	public static final int CODE_2 = 0x09600001;
	/**
	 * Can not create/write local file, may be sdcard removed or not permitted<br/>
	 */
	public static final int CODE_3 = 0x09600002;
	/**
	 * Can not create/write local file, may be sdcard removed or not permitted<br/>
	 */
	public static final int CODE_4 = 0x09600009;
	/**
	 * Share is cancelled or expired<br/>
	 */
	public static final int CODE_5 = 0x0960000A;
	/**
	 * Can not download file this threads<br/>
	 */
	public static final int CODE_6 = 0x0960000B;
	/**
	 * No valid artist information found<br/>
	 */
	public static final int CODE_7 = 0x0960000C;
	/**
	 * No valid album information<br/>
	 */
	public static final int CODE_8 = 0x0960000D;
	/**
	 * Could not stop/cancel task which is in terminated status<br/>
	 */
	public static final int CODE_9 = 0x0960000E;
	/**
	 * Storage quota exceeded<br/>
	 */
	public static final int CODE_10 = 0x0960000F;
	/**
	 * Account has been locked<br/>
	 */
	public static final int CODE_11 = 0x09600010;
	/**
	 * Request failed<br/>
	 */
	public static final int CODE_12 = 0x09600011;
	/**
	 * Can not create/write local file, file not found<br/>
	 */
	public static final int CODE_13 = 0x09600012;
	/**
	 * Exception message<br/>
	 */
	public static final int CODE_14 = 0x09600013;
	/**
	 * No such network<br/>
	 */
	public static final int CODE_15 = 0x09600014;
	/**
	 * Cache system not configured yet<br/>
	 */
	public static final int CODE_16 = 0x09600015;
	/**
	 * Error while json format<br/>
	 */
	public static final int CODE_17 = 0x09600016;
	/**
	 * Authorized user required<br/>
	 */
	public static final int CODE_18 = 0x09600017;// 未登录
	/**
	 * Cache manager is running<br/>
	 */
	public static final int CODE_19 = 0x09600018;
	/**
	 * The task has the same id with exists task<br/>
	 */
	public static final int CODE_20 = 0x09600019;
	/**
	 * Invalid/Low memory, thread is forced to be stopped <br/>
	 */
	public static final int CODE_21 = 0x0960001A;// 资源不足
	/**
	 * Not my requests, refuse_request_license for other account<br/>
	 */
	public static final int CODE_22 = 0x0960001B;// 非法请求
	/**
	 * Upload failed, try auto-rename and reupload<br/>
	 */
	public static final int CODE_23 = 0x0960001C;
	/**
	 * Share account authorization failed<br/>
	 */
	public static final int CODE_24 = 0x0960001D;
	/**
	 * Share account not bind, try bind step_1<br/>
	 */
	public static final int CODE_25 = 0x0960001E;
	/**
	 * Low half 0x001F, one after CODE_25. Earlier values skip 0x0003 to 0x0008, so the CODE_n
	 * suffix does not give the value by itself.
	 */
	public static final int CODE_26 = 0x0960001F;
	/**
	 * Low half 0x0020 continues the same 0x0960 sequence. The next code takes an unused low half
	 * to stay distinct.
	 */
	public static final int CODE_27 = 0x09600020;
}
