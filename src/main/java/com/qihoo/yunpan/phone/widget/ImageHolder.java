/*
 * Holds one cell's image view and the adapter that created it.
 */
package com.qihoo.yunpan.phone.widget;

import android.widget.ImageView;

class ImageHolder {
	ImageView image;
	final LocalAlbumAdapter owner;
    
    ImageHolder(LocalAlbumAdapter owner){
    	this.owner  = owner;
    }
}
