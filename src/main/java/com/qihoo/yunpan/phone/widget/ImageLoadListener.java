package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All three callbacks are empty, so load results and failures are ignored.
 */
class ImageLoadListener extends com.d.a.b.f.d {
	final LocalAlbumAdapter owner;
	ImageLoadListener(LocalAlbumAdapter owner){
		this.owner =owner;
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b failReason) {
	}

	@Override
	public void a(String arg0, View arg1) {}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {}
}
