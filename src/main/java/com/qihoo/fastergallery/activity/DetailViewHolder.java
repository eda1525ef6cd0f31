/*
 * Holds a row's three text views and its position, so getView can reuse inflated rows through the
 * view tag.
 */
package com.qihoo.fastergallery.activity;

import android.widget.TextView;

public class DetailViewHolder {
    int position;
    final DetailListAdapter adapter;

    public DetailViewHolder(DetailListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView monthView;
    TextView dayView;
    TextView contentView;
}
