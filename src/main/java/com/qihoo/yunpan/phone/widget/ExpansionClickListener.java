/*
 * Click listener that keeps the ImageExpansionGroup it belongs to; that group hands it to its
 * LocalAlbumAdapter.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class ExpansionClickListener implements View.OnClickListener {
    final ImageExpansionGroup owner;

    ExpansionClickListener(ImageExpansionGroup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
