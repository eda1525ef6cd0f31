/*
 * Click listener attached to each album photo; its onClick does nothing.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final LocalAlbumAdapter owner;
    ItemClickListener(LocalAlbumAdapter owner) {
   	this.owner = owner;
    }
    @Override
    public void onClick(View v) {
    }
}
