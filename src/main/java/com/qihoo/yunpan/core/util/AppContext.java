/*
 * Keeps one process-wide list of the class names of live activities. register adds a name,
 * unregister removes one, and the list is logged after each change.
 */
package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The test-mode monitor of live activities: ActivityBase registers each one on create and
 * unregisters it on destroy while AppConfig.testMode is set.
 */
public class AppContext {
    private static AppContext instance;
    private final ArrayList<String> activities = new ArrayList<String>();

    /**
     * Lazily makes the single instance under the class lock; context is not used.
     */
    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        activities.add(activity.getClass().getName());
        Logger.debug("AppContext", "live activities: " + activities);
    }

    public synchronized void unregister(Activity activity) {
        // remove takes off one matching name, so with two live instances of one class a single
        // entry is left after the first is destroyed.
        activities.remove(activity.getClass().getName());
        Logger.debug("AppContext", "live activities: " + activities);
    }
}
