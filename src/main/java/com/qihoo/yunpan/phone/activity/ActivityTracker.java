/*
 * Lazily created singleton that keeps a soft reference to the ActivityBase resumed most recently.
 * getCurrentActivity gives null when nothing was set, after clearIfCurrent, or once the garbage
 * collector has cleared the reference.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import java.lang.ref.SoftReference;

/**
 * 活动跟踪器
 *
 */
public class ActivityTracker {
    private static ActivityTracker instance;
    private SoftReference<ActivityBase> activityRef;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return (activityRef == null) ? null : activityRef.get();
    }
    
    public void setCurrentActivity(ActivityBase activity) {
        // Each resume replaces the reference, so the last ActivityBase to resume is the one
        // tracked.
        activityRef = new SoftReference<ActivityBase>(activity);
    }

    public void markStarted(ActivityBase activity) {
    }

    public void clearIfCurrent(ActivityBase activity) {
        // Clears only when the given activity is the tracked one, so when an older activity is
        // destroyed after a newer one resumed, the newer one is kept.
        if (activityRef != null && activity == activityRef.get()) {
            activityRef = null;
        }
    }
}
