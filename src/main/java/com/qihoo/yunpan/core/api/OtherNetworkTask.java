/*
 * Fixed transfer limits for non-Wi-Fi networks: at most five download and five upload jobs
 * whatever the queues hold, a single worker and three retries. That is half the job limit and a
 * third of the workers that WifiNetworkTask allows.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;

import java.util.ArrayList;

/**
 * Transfer policy on cellular and other non-Wi-Fi networks: fewer jobs and one step at a time,
 * with the longer read timeout.
 */
public class OtherNetworkTask extends TransferTask {

    @Override
    public int getMaxDownloadJobs(ArrayList<DownloadJob> downloads) {
        return 5;
    }

    @Override
    public int getMaxUploadJobs(ArrayList<DetailedTransferBean> uploads) {
        return 5;
    }

    @Override
    public int getMaxWorkers() {
        return 1;
    }

    @Override
    public int getMaxRetries() {
        return 3;
    }

    /**
     * The connect timeout in milliseconds, converted from CONNECT_TIMEOUT_SEC.
     */
    @Override
    public int getTotalCount() {
        return CONNECT_TIMEOUT_SEC * 1000;
    }

    /** No IO error handler: RequestHelper retries on its own. */
    @Override
    ErrorHandler getErrorHandler() {
        return null;
    }

    @Override
    public int getState() {
        return READ_TIMEOUT_MS;
    }
}
