/*
 * Adds the totals of the whole transfer view on top of the shared counters: lists of finished
 * queue results, per-side job counts, a transfer type, and the length of the last run. It also
 * works out the percent done and the seconds left from the counted bytes and the summed speeds.
 */
package com.qihoo.yunpan.core.manager.transfer;

import com.qihoo.yunpan.core.manager.base.TransferStatsBase;

import java.util.ArrayList;

/**
 * The sum of the upload and download queues that TransferProgressManager posts to the screens,
 * with the results of the queues that finished during the current run.
 */
public class TransferInfo extends TransferStatsBase {
    /**
     * reset() does not empty these lists; they keep whatever was added until a caller clears them.
     */
    public final ArrayList<TransferStatsBase> finishedDownloads = new ArrayList<TransferStatsBase>();
    public final ArrayList<TransferStatsBase> finishedUploads = new ArrayList<TransferStatsBase>();
    /** Milliseconds the last complete run took. */
    public long duration;
    /** Jobs counted on each side. */
    public long uploadCount;
    public long downloadCount;
    /** What moves: 1 downloads only, 2 uploads only, 3 both, 0 nothing. */
    public int transferType;

    @Override
    public void reset() {
        super.reset();
        uploadCount = 0;
        downloadCount = 0;
        transferType = 0;
    }

    @Override
    public void copyFrom(TransferStatsBase other) {
        super.copyFrom(other);
        // From a plain TransferStatsBase only the base counters are copied, and the three extra
        // fields keep their values.
        if (other instanceof TransferInfo) {
            TransferInfo info = (TransferInfo) other;
            uploadCount = info.uploadCount;
            downloadCount = info.downloadCount;
            transferType = info.transferType;
        }
    }

    /** Percent of the counted bytes transferred, 0 to 100. */
    public int getPercent() {
        // With no counted bytes the percent is 0, which also avoids dividing by zero.
        if (totalSize <= 0) {
            return 0;
        }
        // 750 of 1000 bytes gives 75. The cap at 100 covers transferred bytes that run past the
        // counted total.
        return (int) Math.min(100L, transferredSize * 100L / totalSize);
    }

    /** Seconds left at the current speed; 0 while nothing moves. */
    public int getRemainingTime() {
        int speed = rxSpeed + txSpeed;
        // If nothing moves, or no bytes are left, the result is 0 rather than a division by zero
        // or a negative time.
        if (speed <= 0 || totalSize <= transferredSize) {
            return 0;
        }
        // 6,000,000 bytes left at a combined 200,000 bytes per second gives 30 seconds, rounded
        // down.
        return (int) ((totalSize - transferredSize) / speed);
    }

    /** The run ended: its length is kept and the counters go idle. */
    public void complete() {
        // A startTime of 0 means the run never began, so duration keeps its old value instead of
        // becoming the full epoch time.
        if (startTime != 0L) {
            duration = System.currentTimeMillis() - startTime;
        }
        active = false;
    }

    @Override
    public String toString() {
        return super.toString() + ", duration=" + duration + ", finishedDownloads=" + finishedDownloads.size()
                + ", finishedUploads=" + finishedUploads.size();
    }
}
