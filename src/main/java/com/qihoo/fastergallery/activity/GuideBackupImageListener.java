package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.f.a_2;

/**
 * Only the Bitmap callback acts: it stores the image as the original and redraws. The other
 * callbacks do nothing.
 */
class GuideBackupImageListener implements a_2{
	final GuideBackupActivity backupActivity;
	GuideBackupImageListener(GuideBackupActivity act){
		this.backupActivity = act;
	}
	@Override
	public void b(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view, Bitmap img) {
		backupActivity.originalBitmap = img;
		backupActivity.redraw();
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b failReason) {
		
	}

	@Override
	public void a(String imageUri, View view) {
		
	}
}
