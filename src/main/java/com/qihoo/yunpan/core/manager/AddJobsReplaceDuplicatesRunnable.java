/*
 * Adds a batch of upload jobs after cancelling every stored job whose filePath matches an incoming
 * one, whatever that stored job's status is. Stored jobs are loaded once as a map keyed by
 * filePath. All incoming jobs are then passed to UploadManager.uploadFiles, and the pass is timed
 * and logged.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class AddJobsReplaceDuplicatesRunnable implements Runnable {
    AddJobsReplaceDuplicatesRunnable(UploadManager uploadmanager, ArrayList jobList, String s) {
        uploader = uploadmanager;
        jobs = jobList;
        targetPath = s;
    }

    @Override
    public void run() {
        Logger.info("uploaderf", (new StringBuilder("\u6DFB\u52A0 ")).append(jobs.size()).append(" \u4E2A\u6587\u4EF6\u5230\u4E0A\u4F20\u961F\u5217, \u76EE\u6807\u8DEF\u5F84 ").append(targetPath).toString());
        Logger.startTimer("uploader-replace-dup");
        ArrayList toCancel = new ArrayList();
        HashMap tempJobs = uploader.jobDao.loadTaskMap(uploader.appState.primaryStore.writableDatabase());
        for(Iterator iterator = jobs.iterator(); iterator.hasNext();)
        {
            DetailedTransferBean job = (DetailedTransferBean)iterator.next();
            // Only stored jobs are collected for cancelling. The incoming job always stays in jobs
            // and is uploaded at the end.
            if(tempJobs.containsKey(job.filePath))
                toCancel.add((DetailedTransferBean)tempJobs.get(job.filePath));
        }

        for(Iterator iterator1 = toCancel.iterator(); iterator1.hasNext();)
        {
            DetailedTransferBean old = (DetailedTransferBean)iterator1.next();
            // The id to cancel comes from the entry fetched again from the map by filePath.
            DetailedTransferBean stored = (DetailedTransferBean)tempJobs.get(old.filePath);
            uploader.cancel(stored.id);
        }

        uploader.uploadFiles(jobs);
        Logger.debug("uploaderd", (new StringBuilder("doAddUploadJobReplaceOld cost : ")).append(Logger.stopTimer("uploader-replace-dup")).toString());
    }

    final UploadManager uploader;
    final ArrayList jobs;
    final String targetPath;
}
