/*
 * Cancels transfers by id through the global managers: every id in cacheIds on the download disk
 * first, then every id in taskIds on the upload disk. Each element must be a non-null Long.
 * Otherwise the cast or unboxing throws and the remaining cancels do not run.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteJobsRunnable implements Runnable {
    DeleteJobsRunnable(TransferManager taskManager, ArrayList cacheIdList, ArrayList taskIdList) {
       owner = taskManager;
       cacheIds = cacheIdList;
       taskIds = taskIdList;
    }

    @Override
    public void run() {
        for(Iterator iterator = cacheIds.iterator(); iterator.hasNext();)
        {
            long l = ((Long)iterator.next()).longValue();
            GlobalManager.getInstance().getDownloadDisk().cancel(l);
        }

        for(Iterator iterator1 = taskIds.iterator(); iterator1.hasNext();)
        {
            long l1 = ((Long)iterator1.next()).longValue();
            GlobalManager.getInstance().getUploadDisk().cancel(l1);
        }

    }

    final TransferManager owner;
    final ArrayList cacheIds;
    final ArrayList taskIds;
}
