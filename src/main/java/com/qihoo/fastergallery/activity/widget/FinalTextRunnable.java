/*
 * Writes the view's finalValue with two decimals in the default locale, so 1.5 shows as 1.50.
 */
package com.qihoo.fastergallery.activity.widget;

class FinalTextRunnable implements Runnable {
	private final AutoNumber view;
	
	FinalTextRunnable(AutoNumber view) {
		this.view = view;
	}
	
	public void run() {
		view.setText(String.format("%.2f", view.finalValue));
	}
}
