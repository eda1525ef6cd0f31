/*
 * Transformer used in BackupRestoreActivity's restore flow. encode looks up the folder with a
 * fixed name under the root node in the primary store. If it finds one, it asks the sync service
 * for download info on that node alone, and RestoreUploadCallback then starts the restore task.
 * transform turns restoring off and returns the screen to RestorePrepare.
 */
package com.qihoo.fastergallery.activity;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.phone.cancel.MessageThread;

import java.util.ArrayList;

class RestorePrepareCallback implements Transformer {
    final BackupRestoreActivity activity;

    RestorePrepareCallback(BackupRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object object) {
        GlobalManager manager = GlobalManager.getInstance();
        Node photoNode = NodeTable.findByPidAndName(Node.ROOT.nid, "手机照片", manager.getState().primaryStore.readableDatabase());
        // If no such folder exists, nothing is requested and the screen state stays as it is.
        if (photoNode != null) {
            ArrayList<Node> temp = new ArrayList<Node>();
            temp.add(photoNode);

            manager.getSyncService().getDownloadInfo(new RestoreUploadCallback(this, manager), new MessageThread(), temp, 1);
        }
        return null;
    }

    @Override
    public Object decode(Object object) {
        return null;
    }

    @Override
    public Object transform(Object object) {
        // 恢复该页面的状态为准备
        GlobalManager.getInstance().getDownloadDisk().setRestoring(false);
        this.activity.switchState(RestoreState.RestorePrepare);
        return null;
    }
}
