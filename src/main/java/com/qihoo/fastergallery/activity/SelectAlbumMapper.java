/*
 * Receives the loaded album list and sets up the selection screen from it. It keeps only the saved
 * backup bucket ids that still match a loaded album, gives that set to the adapter and sends its
 * size to the handler as message 1002. It then gives the albums to the adapter. A null or empty
 * list only resets the confirm count to 0.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;

class SelectAlbumMapper implements Mapper{
	final SelectAlbumActivity activity;
	SelectAlbumMapper(SelectAlbumActivity act){
		this.activity = act;
	}
	@Override
	public Object encode(Object object) {
		final ArrayList<AlbumInfo> albums = (ArrayList<AlbumInfo>) object;
		if(null != albums && !albums.isEmpty()){
			ArrayList<String> selectedAlbums = Util.getBackupBucketIdList();
			HashSet<String> idSet = new HashSet<String>();
			for(AlbumInfo al: albums)
				idSet.add(al.bucketId);
			// E.g. saved ids a, b and x with loaded albums a, b and c give {a, b} and a count of
			// 2; x is dropped. With no saved list, the selection is left as it is and no count
			// message is sent.
			if(null != selectedAlbums){
				final HashSet<String> selSet = new HashSet<String>();
				for(String f: selectedAlbums){
					if(idSet.contains(f))
						selSet.add(f);
				}
				// The manager calls from its worker thread: the adapter changes on the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.albumAdapter.setSelectedAlbums(selSet);
					}
				});
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = selSet.size();
				activity.handler.sendMessage(msg);
			}			
			// This runnable is queued after the selection one, so the grid redraws with the
			// filtered selection already in place.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.albumAdapter.setAlbums(albums);
					activity.albumAdapter.notifyDataSetChanged();
				}
			});
		}else{
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.updateConfirmButton(0);
				}
			});
		}
		return null;
	}
	@Override
	public Object decode(Object encode) {
		return null;
	}
}
