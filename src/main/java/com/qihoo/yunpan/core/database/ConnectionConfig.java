/*
 * Shared integer constants: zero as the success code, the value one, port 4444, two timeouts, a
 * delay and three numeric codes.
 */
package com.qihoo.yunpan.core.database;

public class ConnectionConfig {
	public static final int SUCCESS_CODE = 0;
	public static final int ONE = 1;
	public static final int PORT_4444 = 4444;
	public static final int TIMEOUT_10000 = 10000;
	public static final int TIMEOUT_30000 = 30000;
	public static final int DELAY_1000 = 1000;

	public static final int CODE_1010 = 1010;
	public static final int CODE_1020 = 1020;
	public static final int CODE_1100 = 1100;

}
