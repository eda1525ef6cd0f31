package com.qihoo.yunpan.core.manager;

/**
 * CODE_1 to CODE_3 carry the 0x0C1C base. CODE_4 to CODE_7 are the bare values 3 to 6.
 */
public interface TaskStatusCodes {
	/*
	 * base: 0x0C1C 0000 BCID: 0x0C1C
	 */
	// ZERO - 主动退出（内部使用）
	int CODE_1 = 0x0C1C0000;
	// FIRST - 主动暂停（内部使用）
	int CODE_2 = 0x0C1C0001;
	// TWO - 异常错误暂停
	int CODE_3 = 0x0C1C0002;
	// THREE - 正在等待运行
	int CODE_4 = 3;
	// FOUR - 任务正在运行中
	int CODE_5 = 4;
	// FIVE - 任务已经成功完成
	int CODE_6 = 5;
	// SIX - 未保留的任务数据
	int CODE_7 = 6;
}
