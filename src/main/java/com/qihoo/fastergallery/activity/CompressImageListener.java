package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.f.a_2;

/**
 * Stores the received Bitmap as the activity's compressed image and redraws. The other callbacks
 * do nothing.
 */
class CompressImageListener implements a_2{
	final CompressImageTask compressTask;
	CompressImageListener(CompressImageTask act){
		this.compressTask = act;
	}
	@Override
	public void b(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap img) {
		compressTask.backupActivity.compressedBitmap = img;
		compressTask.backupActivity.redraw();
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b failReason) {
		
	}
	@Override
	public void a(String imageUri, View view) {
		
	}

}
