/*
 * Integer event codes for downloads, all sharing the 0x03ED high half, with a low half that counts
 * up from zero.
 */
package com.qihoo.yunpan.core.manager;

public interface DownloadEventCodes {
	/*
	 * DownloadManager
	 * base: 0x03ED 0000 BCID: 0x03ED
	 */
	// Tasks
	int CODE_1 = 0x03ED0000;
	int CODE_2 = 0x03ED0001;
	int CODE_3 = 0x03ED0002;
	int CODE_4 = 0x03ED0003;
	int CODE_5 = 0x03ED0004;
	int CODE_6 = 0x03ED0005;
	int CODE_7 = 0x03ED0006;
	int CODE_8 = 0x03ED0007;
	int CODE_9 = 0x03ED0008;
	int CODE_10 = 0x03ED0009;
	/**
	 * Hex 0x000a is 10, so CODE_11 still equals the base plus (n - 1).
	 */
	int CODE_11 = 0x03ED000a;
	int CODE_12 = 0x03ED000b;
	int CODE_13 = 0x03ED000c;
	int CODE_14 = 0x03ED000d;
	int CODE_15 = 0x03ED000e;
}
