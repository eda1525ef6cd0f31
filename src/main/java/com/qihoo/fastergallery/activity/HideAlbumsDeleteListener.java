/*
 * Deletes one entry from the hidden-album list when its row's button is clicked. It then saves the
 * remaining list, updates the screen, shows a toast and queues a recount of total photo size.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Util;

class HideAlbumsDeleteListener implements View.OnClickListener{
	final HideAlbumsAdapter adapter;
	HideAlbumsDeleteListener(HideAlbumsAdapter adt){
		this.adapter = adt;
	}
	@Override
    public void onClick(View view) {
        HideAlbumViewHolder holder = (HideAlbumViewHolder) view.getTag();
        // A button without a holder tag does nothing.
        if (holder != null) {
            String needDeletedPath = holder.path;
            // ArrayList.remove(Object) drops only the first equal path.
            adapter.activity.hiddenAlbums.remove(needDeletedPath);
            adapter.activity.adapter.setAlbums(adapter.activity.hiddenAlbums);
            adapter.activity.adapter.notifyDataSetChanged();
            if (adapter.activity.hiddenAlbums.isEmpty()) {
                // An empty list is saved as an empty string, and the list view is swapped for the
                // empty view.
                Util.setHideAlbumPaths("");
                Util.setVisibilityIfChanged(adapter.activity.listView, View.GONE);
                Util.setVisibilityIfChanged(adapter.activity.emptyView, View.VISIBLE);
            } else {
                StringBuffer buffer = new StringBuffer();
                for (String path:adapter.activity.hiddenAlbums)
                    buffer.append(path).append(",");
                // Drops the trailing comma: paths a and b give "a,b," and then "a,b".
                buffer.delete(buffer.length() - 1, buffer.length());
                Util.setHideAlbumPaths(buffer.toString());
            }
            Util.showToastResId(adapter.activity, R.string.fs_setting_hide_albums_del);
            GlobalManager.getInstance().getContactsBackup().queueTotalPhotosSize(true, false);

        }
    }
}
