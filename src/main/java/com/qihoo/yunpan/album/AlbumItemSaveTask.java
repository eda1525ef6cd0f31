/*
 * Turns a list of local image paths into upload entries and hands the whole batch to the shared
 * upload disk, labelled with the target album id. JobBase runs the job through execute, which only
 * calls saveItems, so the list it returns is the same list that was queued.
 */
package com.qihoo.yunpan.album;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.base.JobBase;

import java.util.ArrayList;

// Referenced classes of package com.qihoo.yunpan.app.album:
//            AlbumManager

class AlbumItemSaveTask extends JobBase {

    final AlbumManager owner;
    /**
     * Local file paths; saveItems casts each element to String, so any other element type throws
     * ClassCastException.
     */
    final ArrayList items;
    final String albumId;
    /**
     * Transfer kind copied unchanged into every DetailedTransferBean built from this task.
     */
    final int kind;

    AlbumItemSaveTask(AlbumManager manager, String name, ArrayList localIds, String targetAlbumId, int syncKind) {
        super(name);
        owner = manager;
        items = localIds;
        albumId = targetAlbumId;
        kind = syncKind;
    }

    @Override
    public Object execute() {
        return saveItems();
    }

    public ArrayList<DetailedTransferBean> saveItems() {
        ArrayList localImageList = null;
        ArrayList<DetailedTransferBean> imageList = null;
        localImageList = items;
        imageList = new ArrayList<DetailedTransferBean>();

        int imageCount = localImageList.size();
        String str = null;
        for (int i = 0; i < imageCount; i++) {
            str = (String) localImageList.get(i);
            // The server name is this device's backup folder, as MediaBackupManager and the
            // restore screen name it: <phone path>-<device suffix>/<local folder>/<file name>.
            java.io.File local = new java.io.File(str);
            // Each path needs a parent directory, because the folder name is read from
            // getParentFile(); for example /sdcard/DCIM/a.jpg ends in /DCIM/a.jpg.
            String remote = GalleryConfig.CLOUD_PHONE_PATH + "-" + AppConfig.getDeviceIdSuffix(GlobalManager.getApplication())
                    + "/" + local.getParentFile().getName() + "/" + local.getName();
            DetailedTransferBean syncBean = DetailedTransferBean.create(str, remote, kind, 0, 0, 0, null);
            syncBean.groupId = albumId;
            imageList.add(syncBean);
        }
        // The batch label is the fixed prefix, a space and the album id. An empty path list still
        // submits an empty batch under this label.
        str = "_ALBUM_INTERNAL " + albumId;
        GlobalManager.getInstance().getUploadDisk().uploadFileList(imageList, str);
        return imageList;
    }

}
