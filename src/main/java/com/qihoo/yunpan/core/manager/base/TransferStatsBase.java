/*
 * Holds the public, unsynchronized counters of one transfer run and the steps that move them.
 * onStart marks a run as begun, the queue updates the counts, bytes and speeds while it works,
 * onStop freezes a copy into lastResult, and reset zeroes the counters for the next run. add()
 * folds several such objects into one total, copyFrom duplicates the counters, and subclasses
 * override getJobsSize.
 */
package com.qihoo.yunpan.core.manager.base;

import com.qihoo.yunpan.core.util.SpeedMonitor;

/**
 * Counters of one transfer queue (TransferStatistics for downloads, TransferStatistics2 for
 * uploads) and their sum over all queues (TransferInfo, built by TransferProgressManager).
 */
public class TransferStatsBase {
    /** True while the queue has jobs to run. */
    public boolean active;
    public long totalCount;
    public long queuedCount;
    /**
     * Unlike the other counters this one is an int, so add() sums it within int range.
     */
    public int completedCount;
    public long failedCount;
    /** Jobs the server already held (instant upload). */
    public long instantCount;
    public long newFileCount;
    /** Bytes of all counted jobs, and the part of them already transferred. */
    public long totalSize;
    public long transferredSize;
    /** Bytes per second received and sent, from speedMonitor. */
    public int rxSpeed;
    public int txSpeed;
    /**
     * Wall-clock milliseconds from markStarted; 0 after reset, which TransferInfo.complete reads
     * as "never started".
     */
    public long startTime;
    /**
     * add() keeps the first non-null task it sees, so after a sum this is the task of whichever
     * queue was added first.
     */
    public Object currentTask;
    /** What the last run of the queue did, kept once the queue turns idle. */
    public TransferStatsBase lastResult;
    /**
     * Each instance gets its own monitor. copyFrom and add never touch it, so a snapshot or a sum
     * has a fresh, unsampled monitor.
     */
    public SpeedMonitor speedMonitor = new SpeedMonitor();

    /** Clears the counters; lastResult stays for whoever reads it after the queue stopped. */
    public void reset() {
        active = false;
        totalCount = 0;
        queuedCount = 0;
        completedCount = 0;
        failedCount = 0;
        instantCount = 0;
        newFileCount = 0;
        totalSize = 0;
        transferredSize = 0;
        rxSpeed = 0;
        txSpeed = 0;
        startTime = 0;
        currentTask = null;
    }

    public void markStarted() {
        startTime = System.currentTimeMillis();
    }

    /** The queue turned from empty to busy. */
    public void onStart() {
        active = true;
        // Clearing the previous run's result keeps readers from showing stale totals once a new
        // run begins.
        lastResult = null;
        markStarted();
    }

    /** The queue ran empty: its counters are kept as lastResult. */
    public void onStop() {
        // active is cleared before the copy, so the snapshot also reads as idle. The snapshot's
        // own lastResult stays null, so the chain is never more than one level deep.
        active = false;
        TransferStatsBase result = new TransferStatsBase();
        result.copyFrom(this);
        lastResult = result;
    }

    public void copyFrom(TransferStatsBase other) {
        active = other.active;
        totalCount = other.totalCount;
        queuedCount = other.queuedCount;
        completedCount = other.completedCount;
        failedCount = other.failedCount;
        instantCount = other.instantCount;
        newFileCount = other.newFileCount;
        totalSize = other.totalSize;
        transferredSize = other.transferredSize;
        rxSpeed = other.rxSpeed;
        txSpeed = other.txSpeed;
        startTime = other.startTime;
        // lastResult and speedMonitor are not copied; the target keeps its own.
        currentTask = other.currentTask;
    }

    /** Adds another queue's counters to these. */
    public void add(TransferStatsBase other) {
        // The sum counts as active if any queue is active. Counts and sizes add up: a queue with
        // total 3 added to one with total 5 gives 8.
        active |= other.active;
        totalCount += other.totalCount;
        queuedCount += other.queuedCount;
        completedCount += other.completedCount;
        failedCount += other.failedCount;
        instantCount += other.instantCount;
        newFileCount += other.newFileCount;
        totalSize += other.totalSize;
        transferredSize += other.transferredSize;
        rxSpeed += other.rxSpeed;
        txSpeed += other.txSpeed;
        if (currentTask == null) {
            currentTask = other.currentTask;
        }
    }

    public void addTransferred(long bytes) {
        transferredSize += bytes;
    }

    public void updateSpeed() {
        speedMonitor.sample();
        // Slot 0 of the monitor's speeds becomes the receive speed and slot 1 the send speed, both
        // taken right after the new sample.
        rxSpeed = speedMonitor.speeds[0];
        txSpeed = speedMonitor.speeds[1];
    }

    /** Bytes of the jobs held in memory; the queues override it. */
    public long getJobsSize() {
        return 0L;
    }

    @Override
    public String toString() {
        return "active=" + active + ", total=" + totalCount + ", queued=" + queuedCount + ", completed="
                + completedCount + ", failed=" + failedCount + ", instant=" + instantCount + ", size="
                + transferredSize + "/" + totalSize + ", rx=" + rxSpeed + ", tx=" + txSpeed;
    }
}
