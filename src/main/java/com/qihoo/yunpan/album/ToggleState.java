/*
 * Two Boolean flags that can each be true, false or null.
 */
package com.qihoo.yunpan.album;

public class ToggleState {
	public Boolean visible;
	public Boolean checked;
}
