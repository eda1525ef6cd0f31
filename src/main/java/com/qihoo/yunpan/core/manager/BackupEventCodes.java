package com.qihoo.yunpan.core.manager;

/**
 * BCID 0x0C80 lies next to the upload codes' 0x0C81; values must not overlap.
 */
public interface BackupEventCodes {
	/*
	 * base: 0x0C80 0000 BCID: 0x0C80
	 */
	int CODE_1 = 0x0C800000;
	int CODE_2 = 0x0C800001;
	int CODE_3 = 0x0C800002;
}
