package com.android.fastergallery.app;

/**
 * 图库的事件监听器
 */
public interface GalleryListener {

	/**
	 * 初始化完毕通知
	 */
	void onReady();

	/**
	 * 准备执行动作
	 */
	void onPrepare();

	/**
	 * 取消动作
	 */
	void onCancel();

	/**
	 * 执行动作完毕
	 */
	void onFinish();

	/**
	 * 退出图库
	 */
	void onExit();

	/**
	 * 选中项发生变化
	 */
	void onItemSelected(int selection);

	/**
	 * 滚动发生变化
	 */
	void onScrolled(int targetPos, int startPos, int stopPos);

}
