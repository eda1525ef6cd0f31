/*
 * Lists the paths of hidden albums, one row each with a delete button. Rows are recycled through
 * HideAlbumViewHolder. All delete buttons share one HideAlbumsDeleteListener, which finds its row
 * through the holder stored as the button's tag.
 */
package com.qihoo.fastergallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.fastergallery.R;

import java.util.ArrayList;

class HideAlbumsAdapter extends BaseAdapter{	
	final HideAlbumsActivity activity;
	HideAlbumsAdapter(HideAlbumsActivity act){
		this.activity = act;
	}
    ArrayList<String> albums = new ArrayList<String>();
    public void setAlbums(ArrayList<String> albums) {
        // Keeps the given list itself, not a copy; callers must call notifyDataSetChanged after
        // changing it.
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Field initializers run before the constructor body, so this listener is built while activity
     * is still unassigned; it reads activity only on click.
     */
    View.OnClickListener  deleteListener = new HideAlbumsDeleteListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HideAlbumViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.hide_albums_list_item, null);
            holder = new HideAlbumViewHolder(this);
            holder.pathText = (TextView) convertView.findViewById(R.id.textPath);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.btnDel);
            holder.deleteButton.setOnClickListener(deleteListener);
            // Tagging the button with its holder lets the single shared listener learn which row
            // was clicked.
            holder.deleteButton.setTag(holder);
            convertView.setTag(holder);
        } else
            holder = (HideAlbumViewHolder) convertView.getTag();        holder.path = albums.get(position);
        holder.pathText.setText(albums.get(position));
        return convertView;
    }
}
