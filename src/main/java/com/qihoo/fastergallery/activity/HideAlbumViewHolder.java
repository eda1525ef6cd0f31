/*
 * Caches one hidden-album row's views plus the path it currently shows; the shared delete listener
 * reads that path through the button's tag.
 */
package com.qihoo.fastergallery.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class HideAlbumViewHolder {
    TextView pathText;
    ImageView deleteButton;
    String path;
    final HideAlbumsAdapter adapter;
    public HideAlbumViewHolder(HideAlbumsAdapter ah){
    	this.adapter = ah;
    }
}
