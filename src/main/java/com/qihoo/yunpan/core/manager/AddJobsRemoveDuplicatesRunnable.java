/*
 * Merges a batch of upload jobs with the stored job table so that a local path already stored is
 * not uploaded twice. run loads every stored job once and sorts each incoming job into three
 * lists: stored jobs to resume, ids to cancel, and jobs to upload. It then applies the lists in
 * that order through the shared UploadManager, and times and logs the whole pass.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class AddJobsRemoveDuplicatesRunnable implements Runnable {
    AddJobsRemoveDuplicatesRunnable(UploadManager uploadmanager, ArrayList jobList, String s) {
        uploader = uploadmanager;
        jobs = jobList;
        targetPath = s;
    }

    @Override
    public void run() {
        Logger.info("uploaderf", (new StringBuilder("\u6DFB\u52A0 ")).append(jobs.size()).append(" \u4E2A\u6587\u4EF6\u5230\u4E0A\u4F20\u961F\u5217, \u76EE\u6807\u8DEF\u5F84 ").append(targetPath).toString());
        Logger.startTimer("uploader-remove-dup");
        ArrayList toAdd = new ArrayList();
        ArrayList toRelease = new ArrayList();
        ArrayList toDel = new ArrayList();
        // The map is read once, before the loop, so two incoming jobs with the same localPath both
        // miss it and both go to toAdd.
        HashMap tempJobs = uploader.jobDao.loadTaskMap(uploader.appState.primaryStore.writableDatabase());
        Logger.debug("uploaderf", (new StringBuilder(" tempJobs = ")).append(tempJobs.keySet().toString()).toString());
        for(Iterator iterator = jobs.iterator(); iterator.hasNext();)
        {
            DetailedTransferBean job = (DetailedTransferBean)iterator.next();
            if(tempJobs.containsKey(job.localPath))
            {
                DetailedTransferBean existing = (DetailedTransferBean)tempJobs.get(job.localPath);
                // A stored job in one of these six statuses is kept. It is resumed if its local
                // file still exists and cancelled if the file is gone, and in both cases the
                // incoming job is dropped.
                if(existing.status == 1000 || existing.status == 1010 || existing.status == 1020 || existing.status == 1100 || existing.status == 0 || existing.status == 4444)
                {
                    if((new File(existing.localPath)).exists())
                        toRelease.add(existing);
                    else
                        toDel.add(existing);
                } else
                if(existing.status == 10000 && !job.isAutoBackup())
                {
                    toDel.add(job);
                    toAdd.add(job);
                    Logger.debug("uploaderf", (new StringBuilder(" toDel.add(job) = ")).append(job.localPath).toString());
                }
            } else
            {
                toAdd.add(job);
                Logger.debug("uploaderf", (new StringBuilder(" toAdd.add(job) = ")).append(job.localPath).toString());
            }
        }

        for(Iterator iterator1 = toRelease.iterator(); iterator1.hasNext();)
        {
            // The stored job is looked up again by the released bean's sourcePath, and that stored
            // id is the one resumed.
            DetailedTransferBean stored = (DetailedTransferBean)tempJobs.get(((DetailedTransferBean)iterator1.next()).sourcePath);
            uploader.resume(stored.id);
        }

        for(Iterator iterator2 = toDel.iterator(); iterator2.hasNext();)
        {
            DetailedTransferBean deleted = (DetailedTransferBean)iterator2.next();
            uploader.cancel(deleted.id);
        }

        // New uploads are queued only after the resume and cancel passes have run.
        uploader.uploadFiles(toAdd);
        Logger.debug("uploaderd", (new StringBuilder("doNoDuplicateUploadJob cost : ")).append(Logger.stopTimer("uploader-remove-dup")).toString());
    }

    final UploadManager uploader;
    final ArrayList jobs;
    final String targetPath;
}
