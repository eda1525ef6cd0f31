/*
 * Thumbnail image-load listener: on success it fades the view in over 500 ms and asks the contacts
 * sync to delete the loader cache for path, while start, failure and cancellation do nothing. One
 * constructor serves ShowThumbnailRunnable and the other ThumbnailAdder.
 */
package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.manager.GlobalManager;

class ThumbnailLoadListener implements ImageLoadingListener{
	final ShowThumbnailRunnable thumbnailRunnable;
	final ThumbnailAdder adder;
	final String path;
	/**
	 * Exactly one of thumbnailRunnable and adder is non-null, depending on which constructor ran.
	 */
	ThumbnailLoadListener(ShowThumbnailRunnable thumbnailRunnable,String p){
		this.thumbnailRunnable = thumbnailRunnable;
		this.adder = null;
		this.path = p;
	}

    ThumbnailLoadListener(ThumbnailAdder adder, String path) {
        this.thumbnailRunnable = null;
        this.adder = adder;
        this.path = path;
    }
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
		FadeInBitmapDisplayer.animate(imageView, 500);
        // The loader's cached copy of path is dropped only after its image has loaded, so a failed
        // load leaves it cached.
		GlobalManager.getInstance().getContactsSync().deleteLoaderCache(path);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
}
