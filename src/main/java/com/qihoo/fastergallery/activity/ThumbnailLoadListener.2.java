package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.f.a_2;
import com.qihoo.yunpan.core.manager.GlobalManager;

class ThumbnailLoadListener implements a_2{
	final ShowThumbnailRunnable thumbnailRunnable;
	final String path;
	ThumbnailLoadListener(ShowThumbnailRunnable thumbnailRunnable,String p){
		this.thumbnailRunnable = thumbnailRunnable;
		this.path = p;
	}
	
	@Override
	public void b(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View imageView, Bitmap loadedImage) {
		com.d.a.b.c.b.a(imageView, 500);
		GlobalManager.getInstance().getContactsSync().markDisplayed(path);
	}

	@Override
	public void a(String imageUri, View view, com.d.a.b.a.b failReason) {
	}
	
	@Override
	public void a(String imageUri, View view) {
		
	}
}
