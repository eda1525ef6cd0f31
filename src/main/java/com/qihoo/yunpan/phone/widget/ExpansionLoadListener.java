package com.qihoo.yunpan.phone.widget;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Created per group by createImageLoadListener and keeps a reference to that group.
 */
class ExpansionLoadListener extends com.d.a.b.f.d {
    final ImageExpansionGroup owner;

    ExpansionLoadListener(ImageExpansionGroup owner) {
        this.owner = owner;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view, com.d.a.b.a.b failReason) {
    }

}
