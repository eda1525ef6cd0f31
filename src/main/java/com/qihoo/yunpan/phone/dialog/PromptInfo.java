/*
 * Plain holder for a prompt's style, message, count and intent, each with a getter and setter;
 * nothing is checked, and fields stay 0 or null until set.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.Intent;

public class PromptInfo {
	private int style;
	private String message;
	private int count;
	private Intent intent;
	public void setStyle(int style) {
		this.style = style;
	}
	public int getStyle() {
		return style;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return message;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	public Intent getIntent() {
		return intent;
	}
}
