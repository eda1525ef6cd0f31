package com.qihoo.yunpan.core.manager;

/**
 * High half 0x0AF0; CODE_n has low half n minus one.
 */
public interface ShareEventCodes {
	/*
	 * base: 0x0AF0 0000 BCID: 0x0AF0
	 */
	int CODE_1 = 0x0AF00000;
	int CODE_2 = 0x0AF00001;
	int CODE_3 = 0x0AF00002;
}
