/*
 * Caches the title, count, cover, checkbox and background views of one album grid cell, so a
 * recycled cell can be rebound without repeating findViewById lookups.
 */
package com.qihoo.fastergallery.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AlbumViewHolder {
    TextView titleText;
    TextView countText;
    ImageView cover;
    ImageView checkBox;
    RelativeLayout imageZone;
    final SelectAlbumActivity activity;
    AlbumViewHolder(SelectAlbumActivity act){
    	this.activity = act;
    }

}
