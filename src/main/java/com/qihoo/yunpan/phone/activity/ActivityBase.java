/*
 * Base activity that connects each screen's lifecycle to shared services. Create and destroy
 * register and unregister with ActivityTracker, the test-mode monitor and, on non-legacy devices,
 * a receiver that finishes the activity on the ACTION_FINISH broadcast. Resume and pause report to
 * MobclickAgent; resume also makes this the tracked current activity and attaches the global
 * timer. Launches can carry a one-shot result callback matched by request code. Touch dispatch
 * drops some taps that come too soon after the last one.
 */
package com.qihoo.yunpan.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.compat.DeviceCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.AppContext;
import com.qihoo.yunpan.core.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class ActivityBase extends Activity implements ActivityResultHost {

    /**
     * Sending this broadcast finishes every live ActivityBase that registered its FinishReceiver,
     * which happens only on non-legacy devices.
     */
    public static final String ACTION_FINISH = "yunpan.finish";
    /**
     * Per-activity time of the last accepted tap, in milliseconds, used by the 200 ms debounce in
     * dispatchTouchEvent.
     */
    private long lastTouchTime;
    /**
     * Static, so one call to setTouchBlocked changes touch handling for every ActivityBase at
     * once; when true, the debounce is skipped.
     */
    private static boolean touchBlocked = false;
    private Dialog dialog;
    private FinishReceiver finishReceiver;
    private AppContext performanceMonitor;

    private ActivityResultCallback resultCallback;
    /**
     * Holds the code awaited by resultCallback; it is -1 after a plain launch and 0 after a
     * callback has been used.
     */
    private int requestCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Saved state is emptied before super.onCreate, so restored view and fragment state is
        // dropped and every activity starts fresh.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        if (AppConfig.testMode) {
            performanceMonitor = AppContext.getInstance(this);
            performanceMonitor.register(this);
        }

        Logger.log("activity", "onCreate " + getClass().getName());
        ActivityTracker.getInstance().markStarted(this);
        
        // The same isLegacy check guards unregisterReceiver in onDestroy; the two must stay in
        // step, because unregistering a receiver that was never registered throws.
        if (!DeviceCompat.isLegacy()) {
            finishReceiver = new FinishReceiver(this);
            registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        }
    }

    public View getActionBarContainer() {
        // Looks up the platform's action_bar_container id by name; findViewById returns null when
        // no such view is present.
        return getWindow().getDecorView().findViewById(getResources().getIdentifier("action_bar_container", "id", "android"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        // A failure while clearing the image cache is ignored so that super.onTrimMemory still
        // runs.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
        super.onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.log("activity", "onDestroy " + getClass().getName());
        // The tracker is cleared only if it still points at this instance, so a newer activity
        // that has already resumed stays tracked.
        ActivityTracker.getInstance().clearIfCurrent(this);

        if (performanceMonitor != null) {
            performanceMonitor.unregister(this);
        }

        if (!DeviceCompat.isLegacy()) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

        ActivityTracker.getInstance().setCurrentActivity(this);

        // peekInstance can return null, for example before the manager exists, so the timer is
        // attached only when there is one.
        GlobalManager manager = GlobalManager.peekInstance();
        if (manager != null) {
            manager.getTimer().attach(this);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Clearing the callback and setting requestCode to -1 makes the next result go to
        // super.onActivityResult, then the slide-in transition is applied.
        resultCallback = null;
        this.requestCode = -1;
        super.startActivityForResult(intent, requestCode);
        slideInFromRight(this);
    }

    @Override
    public void startActivityForCallback(Intent intent, int requestCode, ActivityResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        this.requestCode = requestCode;
        // Touch is unblocked for all activities before the launch; this path calls super directly,
        // so it skips both the reset above and the transition.
        setTouchBlocked(false);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback fires only for its own request code, and only once, because it is cleared
        // right after. Any other result goes to the normal handler.
        if (this.resultCallback != null && this.requestCode == requestCode) {
            resultCallback.onResult(requestCode, resultCode, data);
            resultCallback = null;
            this.requestCode = 0;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //防止按钮多次点击的BUG
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Debounce for the listed action codes, for example with lastTouchTime at 1000: a tap
            // at 1150 is 150 ms later, so it becomes ACTION_CANCEL and lastTouchTime stays 1000; a
            // tap at 1250 is 250 ms later and is accepted, so lastTouchTime becomes 1250. A clock
            // that did not move forward only resets the time.
            if (!touchBlocked) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN
                        || ev.getAction() == MotionEvent.ACTION_POINTER_UP || ev.getAction() == 261 || ev.getAction() == 262) {
                    long currTime = System.currentTimeMillis();
                    if (currTime > lastTouchTime) {
                        if ((currTime - lastTouchTime) > 200) {
                            lastTouchTime = currTime;
                        } else {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    } else {
                        lastTouchTime = currTime;
                    }
                    return super.dispatchTouchEvent(ev);
                }
                return super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and the event then counts as consumed.
        return true;
    }

    public static void setTouchBlocked(boolean value) {
        touchBlocked = value;
    }

    public static final void slideInFromRight(final Context context) {
        // Only an Activity can override its pending transition; any other Context is left
        // unchanged.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public static final void slideInFromLeft(final Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    public static final void noTransition(final Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // The return is always false, so after Home finishes the activity, normal menu processing
        // still continues.
        return false;
    }
}
