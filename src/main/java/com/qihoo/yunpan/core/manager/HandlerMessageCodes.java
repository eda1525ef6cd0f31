/*
 * Handler event codes under the 0x03EF high half.
 */
package com.qihoo.yunpan.core.manager;

public interface HandlerMessageCodes {
	/*
	 * Handler
	 * base: 0x03EF 0000 BCID: 0x03EF
	 */
	int CODE_1 = 0x03EF0000;
	/**
	 * NamedWorkerThread posts this with the exception, thread name and message when handling
	 * fails.
	 */
	int CODE_2 = 0x03EF0001;
	int CODE_3 = 0x03EF0002;
	int CODE_4 = 0x03EF0003;
	int CODE_5 = 0x03EF0004;
	int CODE_6 = 0x03EF0005;
}
