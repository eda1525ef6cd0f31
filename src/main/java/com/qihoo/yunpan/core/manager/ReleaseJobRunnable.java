/*
 * Runs the given job's execute on whatever thread runs this Runnable and discards the result it
 * returns.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.manager.base.JobBase;

class ReleaseJobRunnable implements Runnable {
    ReleaseJobRunnable(UploadManager uploadmanager, JobBase jobBase) {
        uploader = uploadmanager;
        job = jobBase;
    }

    @Override
    public void run() {
        job.execute();
    }

    final UploadManager uploader;
    final JobBase job;
}
