/*
 * Cancels each id on the global upload disk in list order. A null element throws on unboxing, and
 * the later ids are left uncancelled.
 */
package com.qihoo.yunpan.core.manager;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteTaskIdsRunnable implements Runnable {
    DeleteTaskIdsRunnable(UploadManager uploadmanager, ArrayList idList) {
        uploader = uploadmanager;
        ids = idList;
    }

    @Override
    public void run() {
        for (Iterator iterator = ids.iterator(); iterator.hasNext(); ) {
            Long aLong = (Long) iterator.next();
            GlobalManager.getInstance().getUploadDisk().cancel(aLong.longValue());
        }

    }

    final UploadManager uploader;
    final ArrayList ids;
}
