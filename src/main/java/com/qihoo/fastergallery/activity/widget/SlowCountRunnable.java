/*
 * Counts currentValue from its starting value toward targetValue in steps of one fiftieth of the
 * target, printing and reposting pendingTask every 50 ms until the target is reached.
 */
package com.qihoo.fastergallery.activity.widget;

import java.text.NumberFormat;

class SlowCountRunnable implements Runnable {
	private final AutoNumber view;
	private final NumberFormat format;
	
	SlowCountRunnable(AutoNumber view, NumberFormat format) {
			this.view = view;
			this.format = format;
		}
		
	public void run() {
		
        // The step depends on the target, not on the gap: from 40 to 100 it is 2, which prints 42
        // through 98 and then 100 on the thirtieth tick.
        view.currentValue += (view.targetValue / 50.0);

        if (view.currentValue < view.targetValue) {
            if (view.currentValue > view.targetValue) {
            	view.currentValue = view.targetValue;
            }
            view.setText(format.format(view.currentValue));
            view.handler.postDelayed(view.pendingTask, 50);
        }else {
            // Reaching or passing the target prints it and drops any queued copy of
            // pendingTask.
            if (view.currentValue >= view.targetValue) {
            	view.currentValue = view.targetValue;
            	view.setText(format.format(view.currentValue));
                view.handler.removeCallbacks(view.pendingTask);
            }
        }
	}
}
