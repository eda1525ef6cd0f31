package com.qihoo.yunpan.core.manager;

/**
 * Low half 0x0001 is skipped, so CODE_2 is 0x03F00002.
 */
public interface LoginEventCodes {
	/*
	 * base: 0x03F0 0000 BCID: 0x03F0
	 */
	/**
	 * Login required
	 */
	int CODE_1 = 0x03F00000;
	/**
	 * Token expired
	 */
	int CODE_2 = 0x03F00002;
	/**
	 * Request failed
	 */
	int CODE_3 = 0x03F00003;
	/**
	 * Password validate failed!
	 */
	int CODE_4 = 0x03F00004;
	/**
	 * Login failed
	 */
	int CODE_5 = 0x03F00005;
}
