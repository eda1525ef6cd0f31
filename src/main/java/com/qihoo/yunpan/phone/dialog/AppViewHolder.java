/*
 * Caches one cell's icon and label views plus the ResolveInfo currently bound to it;
 * AppGridAdapter stores it as the cell's tag.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    ImageView icon;
    TextView label;
    ResolveInfo info;
    final ShareToAppDialog owner;

    AppViewHolder(ShareToAppDialog owner) {
        this.owner=owner;
    }
}
