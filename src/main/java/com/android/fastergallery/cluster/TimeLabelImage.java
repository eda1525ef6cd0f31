/*
 * Media item that stands for a time group's header in the flat item list. It has no thumbnail,
 * decoder, content URI, mime type or size, and carries only a label, taken from its path's name
 * and returned as its display name; TimeClusterAlbumSet builds that path from the group name.
 */
package com.android.fastergallery.cluster;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import com.android.fastergallery.app.DataManager;
import com.android.fastergallery.common.IoUtils;
import com.android.fastergallery.util.ImageFuture;

/**
 * 分组时间文本图像item
 */
public class TimeLabelImage extends MediaItem {
    private static final String TAG = "TimeLabelImage";
    private String label;
    private DataManager dataManager;

    public TimeLabelImage(Path path, DataManager dataManager) {
        super(path, nextVersion());
        this.dataManager = IoUtils.requireNonNull(dataManager);
        // The label is fixed at construction; a group with a different name gets a different path
        // and so a different item.
        label = path.getName();
    }

    @Override
    public ImageFuture<Bitmap> getThumbnail(int mediaType) {
        return null;
    }

    @Override
    public ImageFuture<BitmapRegionDecoder> getRegionDecoder() {
        return null;
    }

    @Override
    public int getSupportedOperations() {
        return 16384;
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public Uri getContentUri() {
        return null;
    }

    @Override
    public String getMimeType() {
        return "";
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String getDisplayName() {
        return label;
    }


}
