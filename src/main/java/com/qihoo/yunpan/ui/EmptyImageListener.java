package com.qihoo.yunpan.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * No-op listener: all four callbacks ignore their events.
 */
final class EmptyImageListener implements com.d.a.b.f.a_2 {

	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view,
			com.d.a.b.a.b failReason) {
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
	}

}
