/*
 * Runs a worker thread that merges the download and upload queue statistics into one TransferInfo
 * on each tick, samples the app's traffic and posts start, progress and stop events. A
 * self-rescheduling message 1000 drives the ticks, and events relayed by TransferTickCallback add
 * extra ones. uploadStats holds the published state, and downloadStats is scratch space rebuilt
 * each tick. Two snapshots keep each queue's previous state so that a queue going idle can be
 * detected.
 */
package com.qihoo.yunpan.core.manager;

import android.net.TrafficStats;
import android.os.Message;

import com.qihoo.yunpan.core.manager.transfer.TransferInfo;
import com.qihoo.yunpan.core.manager.base.TransferStatsBase;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;

import java.util.Date;

public class TransferProgressManager extends NamedWorkerThread implements RetryIntervals
{
    public static final String STATUS_KEY = "status";

    public TransferProgressManager()
    {
        super("transfer-progress-manager-" + Util.DATE_TIME_FORMAT.format(new Date()));
        changed = false;
        uploadStats = new TransferInfo();
        downloadStats = new TransferInfo();
        refreshIntervalMs = 5000;
        uploadSnapshot = new TransferStatsBase();
        downloadSnapshot = new TransferStatsBase();
        uploadTaskCallback = new TransferTickCallback(this);

        // The thread starts before speedCounter is set, but the first 1000 message is sent only
        // afterwards, because every refresh reads speedCounter in updateTraffic.
        start();
        speedCounter = new SpeedMonitor();
        sendMessage(1000, new Object[0]);
    }
    public TransferInfo getUploadStats()
    {
        return uploadStats;
    }

    public SpeedMonitor getSpeedCounter()
    {
        return speedCounter;
    }

    /**
     * Moves the callback from the previous upload manager to f. Each of the two subscribed codes
     * then triggers an extra tick. A null f only unsubscribes.
     */
    protected void setUploadTask(UploadManager f)
    {
        if(uploadTask != null)
            uploadTask.unsubscribe(uploadTaskCallback);
        if(f != null)
        {
            uploadTask = f;
            f.subscribeTypes(uploadTaskCallback, new int[] {
                137625617, 137625618
            });
        }
    }

    protected void setDownloadTask(DownloadManager g)
    {
        if(downloadTask != null)
            downloadTask.unsubscribe(uploadTaskCallback);
        if(g != null)
        {
            downloadTask = g;
            downloadTask.subscribeTypes(uploadTaskCallback, new int[] {
                131072008, 131072009
            });
        }
    }

    public boolean isUploadActive()
    {
        return uploadStats.active;
    }

    /**
     * Rebuilds downloadStats from both queues, then copies it into uploadStats if it is active or
     * resets uploadStats if not. The returned flag, also stored in changed, equals
     * uploadStats.active afterwards in all four before/after cases. For example, going from active
     * to idle completes the stats, clears both finished lists and returns false.
     */
    public synchronized boolean refreshStats() {
        boolean flag = false;
        TransferInfo current = downloadStats;
        TransferInfo total = uploadStats;
        boolean wasActive = total.active;
        current.reset();
        current.markStarted();
        updateDownloadStats(current, total);
        updateUploadStats(current, total);
        // A value of 2 marks uploads and 1 marks downloads. Three uploads and one download give 2
        // | 1 = 3, and uploads alone give 2.
        current.transferType = (current.uploadCount > 0 ? 2 : 0) | (current.downloadCount > 0 ? 1 : 0);
        if (!current.active) {
            total.reset();
        } else {

            total.copyFrom(current);
            total.currentTask = current.currentTask;
            if (total.startTime == 0L) {
                total.startTime = System.currentTimeMillis();
            }
        }
        updateTraffic();
        updateInterval();
        if (wasActive && !uploadStats.active) {
            uploadStats.complete();
            uploadStats.finishedDownloads.clear();
            uploadStats.finishedUploads.clear();
           Logger.debug("status", uploadStats.toString());
        } else if (!wasActive && uploadStats.active) {
            flag = true;
        } else if (wasActive && uploadStats.active) {
            flag = true;
        }
        changed = flag;
        return flag;
    }

    /**
     * uploadSnapshot holds the download queue's state from the previous tick. If the queue was
     * active then but is idle now and has a lastResult, that result is added to total's
     * finishedDownloads.
     */
    private void updateDownloadStats(TransferInfo current, TransferInfo total) {
        TransferStatistics stats;
        if (downloadTask == null) {
            stats = null;
        } else {
            stats = downloadTask.queue;
        }
        if (stats == null) {
            uploadSnapshot.reset();
            uploadSnapshot.markStarted();
        } else {
            stats.updateSpeed();
            if (stats.active) {
                // stats.totalSize already counts the queued jobs, those in memory included.
                current.add(stats);
                current.downloadCount = stats.totalCount;
            } else if (uploadSnapshot.active && stats.lastResult != null) {
                total.finishedDownloads.add(stats.lastResult);
            }
            // The snapshot is copied after the checks above so that the next tick compares against
            // this tick's state.
            uploadSnapshot.copyFrom(stats);
        }
    }

    /**
     * Follows the same pattern for the upload queue, with downloadSnapshot as its previous state.
     * currentTask is taken from the queue only if the queue was active on the previous tick.
     */
    private void updateUploadStats(TransferInfo current, TransferInfo total) {
        TransferStatistics2 stats;
        if (uploadTask == null) {
            stats = null;
        } else {
            stats = uploadTask.queues;
        }
        if (stats == null) {
            downloadSnapshot.reset();
            downloadSnapshot.markStarted();
        } else {
            stats.updateSpeed();
            if (downloadSnapshot.active) {
                current.currentTask = stats.currentTask;
            }
            if (stats.active) {
                current.add(stats);
                current.uploadCount = stats.totalCount;
            } else if (downloadSnapshot.active && stats.lastResult != null) {
                total.finishedUploads.add(stats.lastResult);
            }
            downloadSnapshot.copyFrom(stats);
        }
    }

    /**
     * Passes AppConfig.sourceCode as the uid to TrafficStats. The cumulative received and sent
     * byte counts are set before sampling, so each sample sees the latest totals.
     */
    private void updateTraffic() {
        int uid = com.qihoo.yunpan.AppConfig.sourceCode;

        speedCounter.setRxTotal(TrafficStats.getUidRxBytes(uid));
        speedCounter.setTxTotal(TrafficStats.getUidTxBytes(uid));
        speedCounter.sample();
    }

    /**
     * The interval is 500 ms while uploadStats is active and 5000 ms otherwise. Returns true only
     * when it changes, for example from 5000 to 500 when a transfer starts.
     */
    private boolean updateInterval() {
        int i;
        if (!uploadStats.active) {
            i = 5000;
        } else {
            i = 500;
        }

        boolean flag;
        if (i == refreshIntervalMs) {
            flag = false;
        } else {
            refreshIntervalMs = i;
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean flag;
        switch (message.what) {
            // Compares activity before and after the refresh. A start marks uploadStats started
            // and posts 163840003, a stop posts 163840004 and then resets, continued activity
            // posts 163840005, and idle ticks post nothing.
            case 1000: {
                boolean wasActive = uploadStats.active;
                refreshStats();
                if (wasActive != uploadStats.active) {
                    if (uploadStats.active) {
                        uploadStats.markStarted();
                        post(163840003, uploadStats);
                    } else {
                        post(163840004, uploadStats);
                        uploadStats.reset();
                    }
                } else if (uploadStats.active) {
                    post(163840005, uploadStats);
                }
                // Removes ticks queued meanwhile by callbacks, so they merge into this one and
                // only the rescheduled tick stays pending.
                removeMessages(1000);
                sendDelayedMessage(1000, refreshIntervalMs, 0, 0, new Object[0]);
                flag = true;
                return flag;
            }
            default:
                flag = true;
        }
        return flag;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        uploadStats.reset();
        downloadStats.reset();
        quit();
    }

    @Override
    public void release() {
        super.release();
        uploadTask = null;
        downloadTask = null;
    }

    private UploadManager uploadTask;
    private DownloadManager downloadTask;
    /**
     * Set on each refresh to the value that refreshStats returns.
     */
    boolean changed;
    private final TransferInfo uploadStats;
    private final TransferInfo downloadStats;
    private int refreshIntervalMs;
    private TransferStatsBase uploadSnapshot;
    private TransferStatsBase downloadSnapshot;
    private final com.qihoo.yunpan.core.manager.util.MessageListener uploadTaskCallback;
    private SpeedMonitor speedCounter;
}
