/*
 * Holds per-session state behind the instance lock. start sets the preferences, and cancel drops
 * them along with the attached activity and clears both collections, so nothing outlives a
 * sign-out. The activity is held weakly, so an attached one can still be garbage collected.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The session's record of downloaded and opened files: GlobalManager starts it at sign-in and
 * cancels it at sign-out, downloads add the path they write to, and opening a downloaded file
 * records which cloud file it came from. Activities attach as they resume.
 */
public class TaskTimer {
    private AppPreferences prefs;
    private WeakReference<Activity> current;
    private final HashSet<String> downloads = new HashSet<String>();
    /**
     * Keyed by local path; the value holds the remote path, the nid and fromDownload as text.
     * Opening the same path again replaces its entry.
     */
    private final HashMap<String, String[]> openedFiles = new HashMap<String, String[]>();

    public synchronized void start(AppPreferences prefs) {
        this.prefs = prefs;
    }

    public synchronized void cancel() {
        prefs = null;
        current = null;
        downloads.clear();
        openedFiles.clear();
    }

    public synchronized void attach(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    /** key: the local path of a download, without its extension. */
    public synchronized void add(String key) {
        downloads.add(key);
    }

    public synchronized void recordOpenedFile(String localPath, String remotePath, String nid, boolean fromDownload) {
        openedFiles.put(localPath, new String[] {remotePath, nid, String.valueOf(fromDownload)});
    }
}
