/*
 * Adds a newly backed-up photo to the front of the backup screen's thumbnail strip. The new button
 * starts with the finishing icon and loads its image through ThumbnailLoadListener. The previous
 * front button is switched to the finished icon, and the strip is trimmed to columnCount buttons.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

class ShowThumbnailRunnable implements Runnable {	
	final BackupActivity activity;
    final String path;
    ShowThumbnailRunnable(BackupActivity act,String p){
    	this.activity = act;
    	this.path = p;
    }

    @Override
    public void run() {
        // Nothing is added when the container isn't there.
        if (activity.backupContainer == null)
            return;
        
        
        if (activity.backupContainer.getVisibility() == View.GONE)
            activity.backupContainer.setVisibility(View.VISIBLE);

        ImageIconButton button = new ImageIconButton(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.thumbnailSize, activity.thumbnailSize);

        layoutParams.leftMargin = activity.columnWidth;
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(R.drawable.transparent_icon);
        button.setPhotoType(ImageIconButton.TYPE_FINISHING);
        String filePathUri = path;
        ImageDisplayUtil.displayFileUriWithListener(button, filePathUri, new ThumbnailLoadListener(this, filePathUri));
        // mark previous as finished
        if (activity.backupContainer.getChildCount() > 0) {
            ImageIconButton last = (ImageIconButton) activity.backupContainer.getChildAt(0);
            last.setPhotoType(ImageIconButton.TYPE_FINISHED);
        }
        
        activity.backupContainer.addView(button, 0);
        
        // Drops the oldest thumbnail: with columnCount 4, adding a fifth button removes the one at
        // index 4.
        if (activity.backupContainer.getChildCount() > activity.columnCount)
            activity.backupContainer.removeViewAt(activity.columnCount);
    }
}
