/*
 * Receives a traffic prompt's outcome: go ahead or cancel.
 */
package com.qihoo.yunpan.phone.dialog;

public interface TrafficPromptCallback {
	void onConfirm();
	void onCancel();
}
