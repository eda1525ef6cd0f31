/*
 * Receives each eye offset; EyePositionTracker passes x, y and the negative depth as range.
 */
package com.android.fastergallery.app;

public interface OffsetListener {

	/**
	 * 监听眼睛位置变化
	 */
	void onOffsetChanged(float centerX, float centerY, float range);

}
