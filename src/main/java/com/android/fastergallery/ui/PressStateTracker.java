/*
 * Turns raw touch actions into press and release calls. setPressed reports only real changes, so
 * repeated downs or ups call the listener once.
 */
package com.android.fastergallery.ui;

import android.view.MotionEvent;

/**
 * Tracks the pressed state of touch events and reports changes to a listener.
 */

public class PressStateTracker {
	private boolean pressed;
	private PressListener listener;
	public PressStateTracker(PressListener listener) {
		this.listener = listener;
	}
    private void setPressed(boolean pressed, MotionEvent event) {
        if (pressed != this.pressed) {
            this.pressed = pressed;
            if (pressed) {
            	listener.onPress(event);
            } else {
            	listener.onRelease(event);
            }
        }
    }
	
	public void onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index, so a second finger's down matches ACTION_POINTER_DOWN
		// and ends the press, as up and cancel do; other actions, such as moves, change nothing.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true, event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_DOWN:
				setPressed(false, event);
				break;
			default:
				break;
		}
	}
	
	public boolean isPressed() {
		return pressed;
	}
}
