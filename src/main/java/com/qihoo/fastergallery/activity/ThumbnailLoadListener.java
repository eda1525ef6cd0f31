package com.qihoo.fastergallery.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;

/**
 * Only the overload that receives the loaded bitmap does anything; the other three callbacks are
 * empty.
 */
class ThumbnailLoadListener implements com.d.a.b.f.a_2 {
    final ThumbnailAdder adder;
    final String path;

    ThumbnailLoadListener(ThumbnailAdder adder, String path) {
        this.adder = adder;
        this.path = path;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        com.d.a.b.c.b.a(view, 500);
        // The path is marked shown only after its image has loaded, so a failed load leaves it
        // unmarked.
        GlobalManager.getInstance().getContactsSync().markThumbnailShown(path);
    }

    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b failReason) {

    }
}
