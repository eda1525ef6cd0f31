/*
 * Receives image-loader callbacks for the original photo on the guide backup screen. A successful
 * load becomes the screen's originBitmap, which bounds panning in GuideBackupTouchListener, and
 * triggers a preview redraw.
 */
package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GuideBackupImageListener implements ImageLoadingListener{
	final GuideBackupActivity backupActivity;
	GuideBackupImageListener(GuideBackupActivity act){
		this.backupActivity = act;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap img) {
		// Cancelled or failed loads leave originBitmap as it was.
		backupActivity.originBitmap = img;
		backupActivity.updateCompressPreview();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
}
