/*
 * Watches a content source and starts an AutoBackupThread for each accepted change, with at most
 * one start per 5-second window. getInstance keeps one shared observer.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;
import android.database.ContentObserver;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;

public class MediaChangeObserver extends ContentObserver {
    private static final String TAG = "autobackup";
    private Context context;
    private long lastChangeTime;

    public MediaChangeObserver(Context c) {
        // With no Handler, onChange runs on whichever thread delivers the notification, so the
        // backup work is moved onto its own thread.
        super(null);
        this.context = c;
    }

    public static MediaChangeObserver instance = null;

    public static MediaChangeObserver getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new MediaChangeObserver(context);
        }
        return instance;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A change arriving within 5 s (5,000,000,000 ns) of the last accepted one is ignored.
        if (System.nanoTime() - lastChangeTime < 5_000_000_000L) {
            Logger.info(TAG, "Received media change event, but not doing autobackup untill pass 5 seconds.");
            return;
        }
        Logger.info(TAG, "Received media change event, trying to start autobackup");
        GlobalManager m = GlobalManager.getInstance();
        new AutoBackupThread(this, m).start();
        // The time is stored only for accepted events, so ignored ones do not extend the window.
        // For example, events at 0 s, 3 s and 6 s start, skip, then start again (6 − 0 ≥ 5).
        lastChangeTime = System.nanoTime();

    }
}
