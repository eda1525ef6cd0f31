/*
 * Counts view.currentValue up toward targetValue by a twenty-fifth of the target every 40 ms,
 * clamping at the target and printing each value.
 */
package com.qihoo.fastergallery.activity.widget;

import java.text.NumberFormat;

class IntegerCountRunnable implements Runnable {
	private final AutoNumber view;
	private final NumberFormat format;
	
	IntegerCountRunnable(AutoNumber view, NumberFormat format) {
			this.view = view;
			this.format = format;
		}
		
	public void run() {
        view.currentValue += (view.targetValue / 25.0);
        if (view.startValue < view.targetValue) {
            if (view.currentValue > view.targetValue) {
            	view.currentValue = view.targetValue;
            }
            view.setText(format.format(view.currentValue));
            if (view.currentValue < view.targetValue) {
            	view.handler.postDelayed(view.pendingTask, 40);
            }
        }else {
            // With a target of 0 the step is 0 and startValue (0) is not below it, so this branch
            // prints 0.00 once and stops.
            if (view.currentValue == view.targetValue) {
            	view.setText(format.format(view.currentValue));
            }
        }
	}
}
