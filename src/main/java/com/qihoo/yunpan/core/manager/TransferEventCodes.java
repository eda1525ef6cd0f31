package com.qihoo.yunpan.core.manager;

/**
 * High half 0x03F2; CODE_1 and CODE_2 are indexes 0 and 1.
 */
public interface TransferEventCodes {

	/*
	 * base: 0x03F2 0000 BCID: 0x03F2
	 * 
	 */
	// transfer manager
	int CODE_1 = 0x03F20000;
	int CODE_2 = 0x03F20001;
}
