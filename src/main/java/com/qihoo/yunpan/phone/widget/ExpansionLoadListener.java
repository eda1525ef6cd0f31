/*
 * Loading callback for Universal Image Loader that keeps a reference to the ImageExpansionGroup
 * that built it through createImageLoadListener, and overrides the started, complete and failed
 * callbacks of SimpleImageLoadingListener.
 */
package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ExpansionLoadListener extends SimpleImageLoadingListener {
    final ImageExpansionGroup owner;

    ExpansionLoadListener(ImageExpansionGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

}
