/*
 * Binds a list of ResolveInfo entries to grid cells, each cell showing the app's icon and label
 * loaded through the owner's PackageManager. Cells are recycled with an AppViewHolder kept in the
 * view tag. The holder also records which entry the cell currently shows, so a click handler can
 * read it back from the view.
 */
package com.qihoo.yunpan.phone.dialog;

import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.fastergallery.R;

import java.util.List;

class AppGridAdapter extends BaseAdapter {
    private List<ResolveInfo> items;
    final ShareToAppDialog owner;

    /**
     * The list is kept by reference, so later changes to it show up on the next bind. A null list
     * yields an empty grid.
     */
    public AppGridAdapter(ShareToAppDialog owner, List list) {
        this.owner=owner;
        items = list;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_to_app_grid_item, null);
            viewHolder = new AppViewHolder(owner);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.appIcon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.appName);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell already carries its holder, so the findViewById lookups are not
            // repeated.
            viewHolder = (AppViewHolder) convertView.getTag();
        }
        ResolveInfo resolveInfo = items.get(position);
        // This must be refreshed on every bind, or a recycled cell would report the app it showed
        // before.
        viewHolder.info = resolveInfo;
        // Any exception while loading the icon falls back to the bundled app logo.
        try {
            viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(owner.packageManager));
        } catch (Exception e) {
            viewHolder.icon.setImageResource(R.drawable.icon_app_logo);
        }
        viewHolder.label.setText(resolveInfo.loadLabel(owner.packageManager).toString());


        return convertView;
    }
}
