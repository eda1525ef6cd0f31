package com.qihoo.yunpan.core.manager;

/**
 * Global event constant integer id for sync module.<br/>
 *
 */
public interface SyncEventCodes {
	/*
	 * base: 0x1194 0000 BCID: 0x1194
	 */
	int CODE_1 = 0x11940000;
	/**
	 * 0x11940001 is BCID 0x1194 in the high half and index 1 in the low half.
	 */
	int CODE_2 = 0x11940001;
	int CODE_3 = 0x11940002;
	int CODE_4 = 0x11940003;
	int CODE_5 = 0x11940004;
	int CODE_6 = 0x11940005;
	int CODE_7 = 0x11940006;
	int CODE_8 = 0x11940007;
	int CODE_9 = 0x11940008;
}
