/*
 * Activity state that switches its host to mode 3 once the base onCreate has run.
 */
package com.android.fastergallery.app;

import android.os.Bundle;

public class PostCreateActivity extends ActivityState {

	@Override
	public void onCreate(Bundle data, Bundle savedState) {
		super.onCreate(data, savedState);
		host.setMode(3);
	}

}
