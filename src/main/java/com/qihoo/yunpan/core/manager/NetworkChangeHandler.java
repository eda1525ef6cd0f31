/*
 * Suspends and resumes jobs on up to three transfer workers as the network changes: the upload
 * queue, the download queue and the sync queue, with any null queue skipped. Each change first
 * cancels a pending delayed refresh. A not-connected type suspends jobs with 1010. Any other type
 * schedules a config refresh ten seconds later, whose thread calls notifyListeners. stop cancels
 * the pending refresh, and release drops every reference.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.manager.util.NetworkChangeListener;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.activity.AppState;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkChangeHandler implements NetworkChangeListener, Controller {

    public NetworkChangeHandler(AppState appState) {
        stopped = false;
        activity = appState;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onNetworkChanged(Context context, String networkType, TransferTask task) {
        // A newer change replaces a pending refresh, so only the last change within any ten
        // seconds reaches notifyListeners.
        mainHandler.removeCallbacks(retryTask);
        retryTask = null;
        if (!isStopped()) {
            // Runs for every type, not-connected included, so cellular with wifi-only backup
            // suspends jobs with 1020 before anything else happens.
            notifyConnected(context, networkType, task);
            if ("not-connected".equals(networkType)) {
                notifyDisconnected(context, networkType, task);
            } else {
                // refresh the user config after a delay, then notify the workers
                retryTask = new ConfigUpdateRunnable(this, context, networkType, task);
                mainHandler.postDelayed(retryTask, 10000L);
            }
        }
    }

    private void notifyConnected(Context context, String networkType, TransferTask task) {
        BaseWorker worker;
        for (Iterator iterator = listListeners().iterator(); iterator.hasNext(); ) {
            worker = (BaseWorker) iterator.next();
            // The condition does not depend on the worker, so either every listed worker is
            // suspended or none is.
            if (NetworkMonitor.isCellular(context) && Util.isAutoBackupOnlyWifi()) {
                worker.suspendJobs(1020);
            }
        }

    }

    /**
     * Called on ConfigUpdateThread, not on the main looper. Every worker receives the task, but
     * only the exact type "wifi" resumes jobs suspended with 1010 or 1020.
     */
    final void notifyListeners(Context context, String networkType, TransferTask task) {
        BaseWorker worker;
        for (Iterator iterator = listListeners().iterator(); iterator.hasNext(); ) {
            worker = (BaseWorker) iterator.next();
            worker.updateTask(task);
            if (networkType.equals("wifi")) {
                worker.resumeJobs(new int[]{
                        1010, 1020
                });
            }
        }

    }

    private void notifyDisconnected(Context context, String networkType, TransferTask task) {
        BaseWorker worker;
        // suspendJobs sits in the loop's update clause and runs after next() has assigned worker,
        // so each listed worker is suspended once.
        for (Iterator iterator = listListeners().iterator(); iterator.hasNext(); worker.suspendJobs(1010)) {
            worker = (BaseWorker) iterator.next();
        }

    }

    /**
     * Builds a fresh list on each call, in the order upload, download, sync, so queues set or
     * cleared between calls are picked up.
     */
    private ArrayList listListeners() {
        ArrayList listeners = new ArrayList();
        if (uploadQueue != null) {
            listeners.add(uploadQueue);
        }
        if (downloadQueue != null) {
            listeners.add(downloadQueue);
        }
        if (syncQueue != null) {
            listeners.add(syncQueue);
        }
        return listeners;
    }

    @Override
    public void stop() {
        stopped = true;
        mainHandler.removeCallbacks(retryTask);
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void release() {
        uploadQueue = null;
        downloadQueue = null;
        syncQueue = null;
        activity = null;
        mainHandler = null;
        retryTask = null;
    }

    public UploadManager uploadQueue;
    public DownloadManager downloadQueue;
    public DownloadManager syncQueue;
    private boolean stopped;
    AppState activity;
    private Handler mainHandler;
    private Runnable retryTask;
    /**
     * Holds the same value as the literal 10000L in onNetworkChanged. Changing this constant alone
     * does not change the delay.
     */
    private static final int RETRY_DELAY_MS = 10000;
}
