/*
 * Wraps the caller's listener for the album creation started by loadPhoneAlbum. On success it
 * stores the folder's id and position in settings, passes the folder to the listener, and posts
 * the folder id to the contacts backup with a fixed message code. Errors go straight to the
 * listener's decode.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Mapper;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class PhoneAlbumCallback implements Mapper {

    final AlbumManager owner;
    final Mapper listener;

    PhoneAlbumCallback(AlbumManager manager, Mapper callback) {
        owner = manager;
        listener = callback;
    }

    @Override
    public Object encode(Object object) {
        FileItem folder = (FileItem) object;
        owner.activity.settings.setPhoneAlbumInfo(folder.folderId);
        owner.activity.settings.setPhoneAlbumInfo(folder.position);
        owner.notifyResult(listener, folder);

        GlobalManager.getInstance().getContactsBackup().post(327680007, new Object[] {folder.folderId});

        return null;
    }

    @Override
    public Object decode(Object result) {
        if (listener != null) {
            listener.decode(result);
        }
        return null;
    }

}
