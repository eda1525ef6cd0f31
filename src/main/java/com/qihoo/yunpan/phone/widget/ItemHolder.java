package com.qihoo.yunpan.phone.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.Node;

/**
 * Holds the views of one cell in the local album grid.
 */
public class ItemHolder{
	final LocalAlbumAdapter owner;
	public ItemHolder(LocalAlbumAdapter owner){
		this.owner = owner;
	}
	/**
	 * inflateItemView's first branch sets photo but not checkbox, so checkbox can be null.
	 */
	PhotoView photo;
    ImageView checkbox;
    TextView titleView, subtitleView;
    public Node item;

}
