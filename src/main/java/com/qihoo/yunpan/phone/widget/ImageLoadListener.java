/*
 * Image-loading listener bound to the local album adapter; failure, start and completion events
 * are all ignored, so a cell keeps whatever image was set before display began.
 */
package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
	final LocalAlbumAdapter owner;
	ImageLoadListener(LocalAlbumAdapter owner){
		this.owner =owner;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {}
}
