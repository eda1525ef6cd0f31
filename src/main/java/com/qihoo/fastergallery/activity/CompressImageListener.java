/*
 * Receives image-loader callbacks for the compressed preview image. On success it hands the
 * decoded bitmap to the guide backup screen and asks that screen to redraw its comparison preview.
 */
package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CompressImageListener implements ImageLoadingListener{
	final CompressImageTask compressTask;
	CompressImageListener(CompressImageTask act){
		this.compressTask = act;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap img) {
		// Only a successful load changes state; cancelled and failed loads leave the previous
		// compressSourceBitmap and preview as they were.
		compressTask.backupActivity.compressSourceBitmap = img;
		compressTask.backupActivity.updateCompressPreview();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

}
