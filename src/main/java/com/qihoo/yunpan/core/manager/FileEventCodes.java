/*
 * Integer event codes for file operations, each the 0x12C0 high half plus a low half counting up
 * from zero.
 */
package com.qihoo.yunpan.core.manager;

public interface FileEventCodes {
	/*
	 * base: 0x12C0 0000 BCID: 0x12C0
	 */
	int CODE_1 = 0x12C00000;
	int CODE_2 = 0x12C00001;
	int CODE_3 = 0x12C00002;
	int CODE_4 = 0x12C00003;
	int CODE_5 = 0x12C00004;
	int CODE_6 = 0x12C00005;
	int CODE_7 = 0x12C00006;
	int CODE_8 = 0x12C00007;
	int CODE_9 = 0x12C00008;
	int CODE_10 = 0x12C00009;
	int CODE_11 = 0x12C0000a;
	int CODE_12 = 0x12C0000b;
}
