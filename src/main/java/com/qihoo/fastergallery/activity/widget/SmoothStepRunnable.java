/*
 * While running, moves displayedValue by step every 40 ms and snaps to finalValue once it reaches
 * or passes it.
 */
package com.qihoo.fastergallery.activity.widget;

class SmoothStepRunnable implements Runnable {
	private final AutoNumber view;
	
	SmoothStepRunnable(AutoNumber view) {
			this.view = view;
		}
		
	public void run() {
		if(view.running) {
			view.displayedValue += view.step;

			// A negative step passes this test on the first tick, so a shrinking value jumps
			// straight to finalValue.
			if(view.displayedValue >= view.finalValue){
				view.displayedValue = view.finalValue;
				//结束
				view.setText(String.format("%.2f", view.displayedValue));
			}
			else {
				view.setText(String.format("%.2f", view.displayedValue));
				view.handler.postDelayed(view.pendingTask, 40);
			}
		}
	}
}
