/*
 * Sets the view's text to finalValue with two decimals; showFinalValue posts it.
 */
package com.qihoo.fastergallery.activity.widget;

class TotalTextRunnable implements Runnable {
	private final AutoNumber view;
	
	TotalTextRunnable(AutoNumber view) {
		this.view = view;
	}
	
	public void run() {
		view.setText(String.format("%.2f", view.finalValue));
	}
}
