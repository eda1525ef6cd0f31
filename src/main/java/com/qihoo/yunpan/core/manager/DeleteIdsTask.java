/*
 * Cancels each download job id in the list, one at a time, through the download disk manager;
 * every element must be a Long, or the loop throws ClassCastException.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;

/**
 * <p>Title: DeleteIdsTask.java</p>
 * <p>
 * <p>Description: 逐个删除ids</p>
 *
 */
class DeleteIdsTask implements Runnable {

    final DownloadManager owner;
    final ArrayList ids;

    DeleteIdsTask(DownloadManager owner2, ArrayList ids) {
        this.owner = owner2;
        this.ids = ids;
    }

    @Override
    public void run() {
        for (Long id : (ArrayList<Long>) ids) {
            GlobalManager.getInstance().getDownloadDisk()
                    .cancel(id);
        }
    }
}
