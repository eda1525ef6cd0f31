/*
 * Fixed transfer limits for Wi-Fi: up to ten download and ten upload jobs whatever the queues
 * hold, three workers and three retries. getState returns the socket timeout where
 * OtherNetworkTask gives the read timeout.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.util.SpeedMonitor;

import java.util.ArrayList;

/**
 * Transfer policy on Wi-Fi (NetworkMonitor also uses it while not connected): more jobs and steps
 * at once, and shorter timeouts than on other networks.
 */
public class WifiNetworkTask extends TransferTask {
    /** The app's traffic monitor, measured by TransferProgressManager. */
    final SpeedMonitor speedMonitor;

    /**
     * The monitor reference is stored as given, and the field is final, so it cannot be swapped
     * later.
     */
    public WifiNetworkTask(SpeedMonitor speedMonitor) {
        this.speedMonitor = speedMonitor;
    }

    @Override
    public int getMaxDownloadJobs(ArrayList<DownloadJob> downloads) {
        return 10;
    }

    @Override
    public int getMaxUploadJobs(ArrayList<DetailedTransferBean> uploads) {
        return 10;
    }

    @Override
    public int getMaxWorkers() {
        return 3;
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
        return SOCKET_TIMEOUT_MS;
    }
}
