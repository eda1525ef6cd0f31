/*
 * Handles the album list fetched for getAlbumXid. It takes the first album whose name equals the
 * fixed phone-album name and, when one is found, stores it in settings, reports it and posts its
 * id to the contacts backup, as PhoneAlbumCallback does after creation. A null list or no match
 * asks the manager to create the album, and that result reaches the same listener.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;
import java.util.Iterator;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class PhoneAlbumQueryCallback implements Mapper {
    final AlbumManager owner;
    final Mapper listener;

    PhoneAlbumQueryCallback(AlbumManager manager, Mapper callback) {
        owner = manager;
        listener = callback;
    }

    @Override
    public Object encode(Object object) {
        // Each delivery is handled in full, so a stored list followed by a refreshed one can
        // report the album twice.
        ArrayList ls = (ArrayList) object;
        if (ls != null) {
            Iterator iterator = ls.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                FileItem album = (FileItem) iterator.next();
                // Every album before the match needs a non-null name, or equals throws.
                if (album.name.equals("手机照片")) {
                    owner.activity.settings.setPhoneAlbumInfo(album.folderId);
                    owner.activity.settings.setPhoneAlbumInfo(album.position);
                    owner.notifyResult(listener, album);
                    GlobalManager.getInstance().getContactsBackup().post(327680007, new Object[] {album.folderId});

                    return null;
                }
            } while (true);
        }

        // no phone album on the server yet, so create it
        owner.loadPhoneAlbum(listener);
        return null;
    }

    @Override
    public Object decode(Object object) {
        if (listener != null) {
            listener.decode(object);
        }
        return null;
    }
}
