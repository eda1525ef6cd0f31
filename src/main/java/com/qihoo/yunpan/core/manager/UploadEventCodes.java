/*
 * Upload event codes: the 0x0C81 high half plus a low half counting from zero, so CODE_7 is
 * 0x0C810006.
 */
package com.qihoo.yunpan.core.manager;

public interface UploadEventCodes {
	/*
	 * base: 0x0C81 0000 BCID: 0x0C81
	 */
	int CODE_1 = 0x0C810000;
	int CODE_2 = 0x0C810001;
	int CODE_3 = 0x0C810002;
	int CODE_4 = 0x0C810003;
	int CODE_5 = 0x0C810004;
	int CODE_6 = 0x0C810005;
	int CODE_7 = 0x0C810006;
}
