package com.qihoo.yunpan.core.manager;

/**
 * High half 0x0BB8; the low half is the suffix minus one.
 */
public interface AlbumEventCodes {
	/*
	 * base: 0x0BB8 0000 BCID: 0x0BB8
	 */
	int CODE_1 = 0x0BB80000;
	int CODE_2 = 0x0BB80001;
	int CODE_3 = 0x0BB80002;
}
