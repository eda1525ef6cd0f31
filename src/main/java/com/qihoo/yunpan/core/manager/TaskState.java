package com.qihoo.yunpan.core.manager;

/**
 * Reordering these constants changes ordinal() and the order of values().
 */
public enum TaskState {
	UpStart,// 开始上传 
	UpPaused,// 暂停上传
	UpFinsh,// 上传完成
	LoadStart,// 开始下载
	LoadPaused,// 暂停下载
	LoadFinsh,// 下载完成
	AutoNo,
	AutoOk
}
