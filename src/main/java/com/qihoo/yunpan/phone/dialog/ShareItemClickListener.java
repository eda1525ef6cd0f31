/*
 * Handles a tap on either share grid. It reads the AppViewHolder from the cell's tag, launches the
 * bound activity through the owner, and then dismisses the owner's dialog.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener{
    final ShareToAppDialog owner;

    ShareItemClickListener(ShareToAppDialog owner) {
        this.owner=owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppViewHolder viewHolder = (AppViewHolder) view.getTag();
        // A cell without a holder is ignored, and the dialog stays open.
        if (viewHolder != null) {
            ResolveInfo info = viewHolder.info;
            owner.launchShareTarget(info.activityInfo.packageName, info.activityInfo.name);
            owner.dialog.dismiss();
        }
    }
}
