package com.android.fastergallery.app;

import android.view.View;

/**
 * 视图控制器
 */
public interface ViewController {

	/**
	 * 获取视图对象
	 */
	View getView();

	/**
	 * 设置监听器
	 */
	void setListener(GalleryListener listener);

	/**
	 * 设置标题
	 */
	void setTitle(String title);

	/**
	 * 通知激活
	 */
	void show();

	/**
	 * 通知失效
	 */
	void hide();

	/**
	 * 通知暂停
	 */
	void pause();

	/**
	 * 通知恢复
	 */
	void resume();

	/**
	 * 通知释放资源
	 */
	void release();

	/**
	 * 设置可见
	 */
	void setVisible(boolean visible);

	/**
	 * 设置位置
	 */
	void setBounds(int left, int top, int right, int bottom);

}
