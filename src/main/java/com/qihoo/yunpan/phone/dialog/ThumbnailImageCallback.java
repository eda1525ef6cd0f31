/*
 * Adapts the Mapper interface to an ImageView. encode shows the given Bitmap or hides the view for
 * null, while decode hides the view whatever it receives; both return null.
 */
package com.qihoo.yunpan.phone.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.core.util.Mapper;

final class ThumbnailImageCallback implements Mapper{
    final ImageView icon;

    ThumbnailImageCallback(ImageView imageView) {
        icon = imageView;
    }

    @Override
    public Object encode(Object value) {
        // A value that is not a Bitmap throws ClassCastException here.
        Bitmap image = (Bitmap)value;
        if (image == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(image);
        }
        return null;
    }

    @Override
    public Object decode(Object value) {
        icon.setVisibility(View.GONE);
        return null;
    }
}
