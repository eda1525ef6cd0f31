/*
 * Receives the press and release transitions reported by PressStateTracker.
 */
package com.android.fastergallery.ui;

import android.view.MotionEvent;

public interface PressListener {
	void onPress(MotionEvent event);
	void onRelease(MotionEvent event);
}
