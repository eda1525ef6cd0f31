/*
 * Wraps one local file as a job. When executed, it builds a single upload bean for the file and
 * hands it to UploadManager.postJobs along with the target path.
 */
package com.qihoo.yunpan.core.manager;

import android.net.Uri;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.base.JobBase;

import java.io.File;
import java.util.ArrayList;

class FileJobTask extends JobBase {
    FileJobTask(UploadManager uploadmanager, String s, File sourceFile, String target) {
        super(s);
       uploader = uploadmanager;
       file = sourceFile;
       targetPath = target;
    }

    @Override
    public Object execute() {
        return createFileJobs();
    }

    /**
     * File.length() returns 0 for a missing file, so a missing file still yields a job of size 0.
     */
    public ArrayList<DetailedTransferBean> createFileJobs() {
        ArrayList<DetailedTransferBean> jobs = new ArrayList<DetailedTransferBean>();
        jobs.add(DetailedTransferBean.create(file.getAbsolutePath(), targetPath, 0, 1, file.length(), 0, Uri.fromFile(file).toString()));
        uploader.postJobs(jobs, targetPath);
        return jobs;
    }

    final UploadManager uploader;
    final File file;
    final String targetPath;
}
