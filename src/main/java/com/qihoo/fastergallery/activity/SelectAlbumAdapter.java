/*
 * Drives the album grid of the album-selection screen and also serves as its click handler. Albums
 * arrive through setAlbums and the set of chosen bucket ids through setSelectedAlbums, both from
 * SelectAlbumMapper. getView draws each cell with a pressed or normal look depending on that set.
 * onItemClick toggles an album's bucket id, reports the new count to the activity and redraws.
 */
package com.qihoo.fastergallery.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.album.AlbumInfo;

import java.util.ArrayList;
import java.util.HashSet;

 class SelectAlbumAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final SelectAlbumActivity activity;
    public SelectAlbumAdapter(SelectAlbumActivity act ,Context context) {
    	this.activity = act;
    	// getView inflates cells through this inflater stored on the activity, so the adapter must
    	// be built before the grid asks for views.
    	activity.inflater = LayoutInflater.from(context);
    }
    
    private HashSet<String> selectedAlbums = new HashSet<String>();
    private ArrayList<AlbumInfo> albums;

    public void setAlbums(ArrayList<AlbumInfo> albums) {
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list, before the first setAlbums call, shows an empty grid.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.select_album_grid_item, null);
            viewHolder = new AlbumViewHolder(activity);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.album_title);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.album_count);
            viewHolder.imageZone = (RelativeLayout) convertView.findViewById(R.id.img_zone);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.album_checkbox);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (AlbumViewHolder) convertView.getTag();

        AlbumInfo albumInfo = albums.get(position);
        // The cover's tag holds the path last sent to the image loader, so a rebound cell skips
        // reloading an unchanged cover.
        String oldCoverPath = (String) viewHolder.cover.getTag();
        // A coverFlag of -1 forces a reload even when the path matches.
        if (albumInfo.coverFlag == -1 || !albumInfo.getPhotoPath(0).equals(oldCoverPath)) {
            // Clearing first stops a recycled cell from showing the previous album's cover while
            // the new one loads.
            viewHolder.cover.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(albumInfo.getPhotoPath(0), viewHolder.cover);
            viewHolder.cover.setTag(albumInfo.getPhotoPath(0));
        }

        // Selection is keyed by bucketId rather than position, so it survives reordering of the
        // list.
        if (selectedAlbums.contains(albumInfo.bucketId)) {    
            viewHolder.imageZone.setBackgroundResource(R.drawable.album_bg_press);
            viewHolder.checkBox.setImageResource(R.drawable.checkbox_press);
            
        } else {
            viewHolder.imageZone.setBackgroundResource(R.drawable.album_bg_normal); 
            viewHolder.checkBox.setImageResource(R.drawable.checkbox_normal);
        }
        String name = albumInfo.name;
        int count = albumInfo.count;
        viewHolder.titleText.setText(name + albumInfo.nameSuffix);
        viewHolder.countText.setText(activity.getString(R.string.select_album_count, count));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	
        AlbumInfo albumInfo = albums.get(position);
                
        // Toggle example: with {A} selected, clicking A leaves {} and reports 0, while clicking B
        // gives {A, B} and reports 2.
        if (selectedAlbums.contains(albumInfo.bucketId)) {
            selectedAlbums.remove(albumInfo.bucketId);
        } else {
            selectedAlbums.add(albumInfo.bucketId);
        }

        // album count update
        activity.updateConfirmButton(selectedAlbums.size());
        // Redraws every cell so the clicked one switches between its pressed and normal look.
        notifyDataSetChanged();
    }

    public HashSet<String> getSelectedAlbums() {
        // Returns the live set, so changes made by the caller affect this adapter.
        return selectedAlbums;
    }

    public void setSelectedAlbums(HashSet<String> selected) {
        // Null is ignored and the current selection is kept; otherwise the given set is used
        // directly, not copied.
        if (selected != null)            
            this.selectedAlbums = selected;
    }
}
