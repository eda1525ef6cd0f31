/*
 * Runnable that adds a thumbnail for path at the front of the activity's gridContainer row. It
 * shows the row if it was hidden, marks the new view type 1 and the one it displaces type 2, and
 * trims the row to columnCount views.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.ui.ImageDisplayUtil;

class ThumbnailAdder implements Runnable {
    final CompressAcvtivity activity;
    final String path;

    ThumbnailAdder(CompressAcvtivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        // Does nothing while gridContainer is null.
        if (activity.gridContainer != null) {
            if (activity.gridContainer.getVisibility() == View.GONE) {
                activity.gridContainer.setVisibility(View.VISIBLE);
            }
            ImageIconButton imageView = new ImageIconButton(activity);
            // Square cells gridItemWidth on each side, separated by a gridSpacing left margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(activity.gridItemWidth, activity.gridItemWidth);
            lp.leftMargin = activity.gridSpacing;
            imageView.setLayoutParams(lp);
            imageView.setBackgroundResource(R.drawable.transparent_icon);
            imageView.setPhotoType(1);
            ImageDisplayUtil.displayFileUriWithListener(imageView, path,
                    new ThumbnailLoadListener(this, path));

            // the previous newest thumbnail is no longer the first one
            if (activity.gridContainer.getChildCount() > 0) {
                ImageIconButton child = (ImageIconButton) activity.gridContainer.getChildAt(0);
                child.setPhotoType(2);
            }

            // Inserted at index 0 so the newest is first; with columnCount 4 and four children, a
            // fifth makes five and the view now at index 4, the oldest, is removed.
            activity.gridContainer.addView(imageView, 0);
            if (activity.gridContainer.getChildCount() > activity.columnCount) {
                activity.gridContainer.removeViewAt(activity.columnCount);
            }
        }
    }
}
