/*
 * Caches one list row's title and value TextViews, stored by DetailAdapter as the row view's tag.
 */
package com.android.fastergallery.ui;

import android.widget.TextView;

public class ViewHolder {
	
	final DetailAdapter owner;
	
	public ViewHolder(DetailAdapter owner) {
		this.owner = owner;
	}

	TextView titleView;
    TextView contentView;
}
