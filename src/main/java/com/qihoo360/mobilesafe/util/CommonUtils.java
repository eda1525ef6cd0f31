/*
 * Static helpers for Android UI and system calls: toasts built on one shared Toast, shake
 * animations that swap a field's text and hint, null-tolerant wrappers for views, receivers,
 * strings and services, a buffered debug log written to external storage, a calendar day
 * difference, and reflective access to AssetManager and DevicePolicyManager. The toast methods
 * share the cached toast and the gravity and offsets read from it the first time, so every toast
 * made here reuses one instance. The log methods share one static buffer that collects entries
 * until a flush writes them to a file.
 */
package com.qihoo360.mobilesafe.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo360.accounts.ui.v.QAccountEditText;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommonUtils {
    private static final String TAG = "Utils";

    private static final boolean DEBUG = true;

    /**
     * Single Toast reused for every message; obtainToast creates it lazily on the application
     * context.
     */
    private static Toast toast = null;

    /**
     * Gravity and offsets copied from the first Toast's defaults and reapplied to every toast made
     * here; they stay 0 until obtainToast first runs.
     */
    private static int gravity = 0;

    private static int xOffset = 0;

    private static int yOffset = 0;

    /**
     * Entries waiting for the next flush in appendLog; null before the first entry and again after
     * each successful write.
     */
    private static StringBuilder logBuffer = null;

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null,
     * which appendLog then passes on as the parent of the log file.
     */
    public static String getExternalStoragePath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        String sdpath = null;
        if (sdCardExist) {
            sdpath = Environment.getExternalStorageDirectory().toString();
        }
        return sdpath;
    }

    public static void showToast(Context aContext, int aResId, int aDuration) {
        showToastMessage(aContext, aContext.getString(aResId), aDuration);
    }

    /**
     * Shows a message {@link Toast} with specified message.
     */
    public static void showToastMessage(Context aContext, String aMsg, int aDuration) {
        Toast toast = makeToastMessage(aContext, aMsg, aDuration);
        toast.show();
    }

    public static Toast makeToast(Context aContext, int aResId, int aDuration) {
        return makeToastMessage(aContext, aContext.getString(aResId), aDuration);
    }

    /**
     * Prepare a {@link Toast} with specified message without showing it
     */
    public static Toast makeToastMessage(Context aContext, String aMsg, int aDuration) {
        // Both the TextView and the cached Toast are built on the application context, so the
        // static toast field does not keep a reference to an Activity passed in.
        aContext = aContext.getApplicationContext();
        TextView view = new TextView(aContext);
        view.setText(aMsg);
        view.setTextColor(aContext.getResources().getColor(R.color.white));
        view.setTextSize(18f);
        view.setPadding(15, 15, 15, 15);
        
        // The same Toast comes back on every call, so a new message replaces the view, duration
        // and position of one still showing; callers never get a fresh instance.
        Toast toast = obtainToast(aContext);
        // Reapplies the captured default position, since a caller may have changed the gravity of
        // the shared toast after an earlier call.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(aDuration);
        toast.setView(view);
        return toast;
    }

    /**
     * Creates the shared toast on first use and records its default gravity and offsets; later
     * calls return it unchanged.
     */
    private static Toast obtainToast(Context aContext) {
        if (toast == null) {
            toast = new Toast(aContext.getApplicationContext());
            gravity = toast.getGravity();
            xOffset = toast.getXOffset();
            yOffset = toast.getYOffset();
        }

        return toast;
    }

    /**
     * @param aContext context
     * @param aEditText
     * @param aResIdHint
     * @param aRecoverText if <code>true</code> original text will be restored
     *            after the shake
     */
    public static void shakeTextView(Context aContext, final QAccountEditText aEditText,
            int aResIdHint, boolean aRecoverText) {
        shakeTextViewWithHint(aContext, aEditText, aContext.getString(aResIdHint), aRecoverText);
    }

    /**
     * @param aContext context
     * @param aEditText
     * @param aHint
     * @param aRecoverText if <code>true</code> original text will be restored
     *            after the shake
     */
    public static void shakeTextViewWithHint(Context aContext, final QAccountEditText aEditText,
            final String aHint, boolean aRecoverText) {
        // Text and hint are read before the animation starts, because ShakeListener clears the
        // text and swaps the hint when the animation begins and restores them from these copies
        // when it ends.
        final String original = aEditText.getText().toString();
        final CharSequence originalHint = aEditText.getTextView().getHint();
        Animation anim = AnimationUtils.loadAnimation(aContext, R.anim.shake);
        anim.setAnimationListener(new ShakeListener(aEditText, aHint, aRecoverText, original, originalHint));
        View edittText = aEditText.getTextView();
        // Animates the inner text view when the widget exposes one, otherwise the whole widget.
        if (edittText != null) {
            edittText.startAnimation(anim);
        } else {
            aEditText.startAnimation(anim);
        }
    }

    public static void shake(Context aContext, View aView) {
        Animation anim = AnimationUtils.loadAnimation(aContext, R.anim.shake);
        aView.startAnimation(anim);
    }

    /**
     * @param aContext context
     * @param aEditText
     * @param aResIdHint
     * @param aRecoverText if <code>true</code> original text will be restored
     *            after the shake
     */
    public static void shakeEditText(Context aContext, final EditText aEditText, int aResIdHint,
            boolean aRecoverText) {
        shakeEditTextWithHint(aContext, aEditText, aContext.getString(aResIdHint), aRecoverText);
    }

    /**
     * @param aContext context
     * @param aEditText
     * @param aHint
     * @param aRecoverText if <code>true</code> original text will be restored
     *            after the shake
     */
    public static void shakeEditTextWithHint(Context aContext, final EditText aEditText,
            final String aHint, boolean aRecoverText) {
        // Same capture as for the account field: the current text and hint are copied before the
        // animation starts and handed to EditTextShakeListener together with the new hint and the
        // restore flag.
        final String original = aEditText.getText().toString();
        final CharSequence originalHint = aEditText.getHint();
        Animation anim = AnimationUtils.loadAnimation(aContext, R.anim.shake);
        anim.setAnimationListener(new EditTextShakeListener(aEditText, aHint, aRecoverText, original, originalHint));
        aEditText.startAnimation(anim);
    }

    public static Object getSystemServiceByName(Context aContext, String aName) {
        return aContext.getSystemService(aName);
    }

    public static void dismissDialog(Dialog aDialog) {
        if (aDialog != null) {
            // Nothing happens for a null dialog or one that is not showing, and any Throwable
            // raised while checking or dismissing is swallowed, so callers never see an error from
            // here.
            try {
                Context dlgContext = aDialog.getContext();

                if (null != dlgContext && dlgContext instanceof Activity
                        && ((Activity) dlgContext).isFinishing()) {
                    // Activity 正在结束时不关闭对话框
                    return;
                }

                if (aDialog != null && aDialog.isShowing()) {
                    aDialog.dismiss();
                }

            } catch (Throwable t) {
            }
        }
    }

    /**
     * Appends the entry and writes the whole pending buffer to the log file in one go.
     */
    public static void writeLog(String aTag, String aInfo) {
        appendLog(aTag, aInfo, true);
    }

    /** 追加日志, aFlush 为 true 时写入文件 */
    public static void appendLog(String aTag, String aInfo, boolean aFlush) {
        // DEBUG is a true constant, so this branch always runs.
        if (DEBUG) {
            try {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                StringBuilder localStringBuilder = new StringBuilder();
                // Entry layout: timestamp with milliseconds, a space, the tag followed by a dashed
                // rule on the same line, then the info on its own line.
                localStringBuilder.append(formatter.format(Long.valueOf(System.currentTimeMillis())))
                        .append(" ").append(aTag).append("---------------------------\n")
                        .append(aInfo).append("\n");
                if (logBuffer == null) {
                    logBuffer = new StringBuilder();
                }
                // Entries pile up here until a call with aFlush true; without a flush nothing
                // reaches the file.
                logBuffer.append(localStringBuilder.toString());
                if (aFlush) {
                    // Opens the file logs_360 under the external storage root in append mode, so
                    // each flush adds to the end of earlier output.
                    BufferedWriter localBufferedWriter = new BufferedWriter(new FileWriter(
                            new File(
                                    CommonUtils.getExternalStoragePath(), "logs_360"), true));
                    localBufferedWriter.write(logBuffer.toString());
                    localBufferedWriter.close();
                    // Cleared only after opening, writing and closing all succeed; if any of them
                    // throws, the buffer keeps its entries and they are written again with the
                    // next flush.
                    logBuffer = null;
                }

            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Returns the number of calendar days from da to db: positive when db is later, negative when
     * da is later, zero on the same day; time of day plays no part because only DAY_OF_YEAR and
     * YEAR are compared.
     */
    public static int daysBetween(Calendar da, Calendar db) {
        Calendar d1;
        Calendar d2;
        int sign = 0;
        if (da.after(db)) {
            d2 = da;
            d1 = db;
            sign = 1;
        } else {
            d2 = db;
            d1 = da;
        }
        // Starts from the day-of-year difference, which is negative when the later date falls
        // earlier within its own year.
        int c = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y1 = d1.get(Calendar.YEAR);
        int y2 = d2.get(Calendar.YEAR);
        // Example: d1 on day 360 of a 365-day year and d2 on day 5 of the next year give c = 5 -
        // 360 = -355; the loop adds 365 once, stops when a reaches y2, and leaves 10.
        if (y1 != y2) {
            // Steps a clone so adding years does not change the caller's Calendar; each pass adds
            // the length of the year a is in before moving it forward.
            Calendar a = (Calendar) d1.clone();
            do {
                c += a.getActualMaximum(Calendar.DAY_OF_YEAR);
                a.add(Calendar.YEAR, 1);
            } while (a.get(Calendar.YEAR) != y2);
        }
        // sign is 1 only when da was the later date, so swapping the arguments flips the sign of
        // the result.
        if (sign != 0) {
            c = -c;
        }
        return c;
    }
    
    /**
     * Builds a Resources object over the asset path aPath, using an AssetManager created and
     * filled through reflection plus the caller's current display metrics and configuration; any
     * failure, including a missing class or method, is logged and gives null.
     */
    public static Resources loadResourcesFromPath(Context aContext, String aPath) {
        Resources result;
        try {
            Class<?> assetMgrClz = Class.forName("android.content.res.AssetManager");
            Object assetMgr = assetMgrClz.newInstance();
            assetMgrClz.getMethod("addAssetPath", String.class).invoke(assetMgr, aPath);
            Resources res = aContext.getResources();
            result = new Resources((AssetManager) assetMgr, res.getDisplayMetrics(),
                    res.getConfiguration());
        } catch (Throwable e) {
            if (DEBUG) {
                Logger.error(TAG, "Class.forName(\"android.content.res.AssetManager\") error", e);
            }
            result = null;
        }
        return result;
    }
    
    public static void finishActivity(Activity aActivity) {
        if (aActivity != null) {
            aActivity.finish();
        }
    }
    
    /**
     * Each findView overload returns null instead of throwing when its container is null, and
     * otherwise returns whatever findViewById finds, which may itself be null.
     */
    public static View findView(Activity aActivity, int aViewId) {
        View result = null;
        if (aActivity != null) {
            result = aActivity.findViewById(aViewId);
        }
        return result;
    }
    
    public static View findView(View aView, int aViewId) {
        View result = null;
        if (aView != null) {
            result = aView.findViewById(aViewId);
        }
        return result;
    }
    
    public static View findView(Dialog aDialog, int aViewId) {
        View result = null;
        if (aDialog != null) {
            result = aDialog.findViewById(aViewId);
        }
        return result;
    }
    
    public static View findView(Window aWin, int aViewId) {
        View result = null;
        if (aWin != null) {
            result = aWin.findViewById(aViewId);
        }
        return result;
    }
    
    public static Intent getActivityIntent(Activity aActivity) {
        Intent result = null;
        if (aActivity != null) {
            result = aActivity.getIntent();
        }
        return result;
    }
    
    /**
     * aActivity must not be null; this helper makes no null check.
     */
    public static void setActivityContentView(Activity aActivity, int aLayoutId) {
        aActivity.setContentView(aLayoutId);
    }
    
    /**
     * Registers only when aContext is non-null and returns what registerReceiver returns, the
     * current sticky broadcast matching aFilter or null; a null context registers nothing and also
     * yields null, so the caller cannot tell the two cases apart.
     */
    public static Intent registerReceiverSafe(Context aContext, BroadcastReceiver aReceiver,
            IntentFilter aFilter) {
        Intent result = null;
        if (aContext != null) {
            result = aContext.registerReceiver(aReceiver, aFilter);
        }
        return result;
    }
    
    /**
     * Same null handling; aPerms and aH go straight to registerReceiver as the permission a
     * broadcaster must hold and the handler the receiver runs on.
     */
    public static Intent registerReceiverSafe(Context aContext, BroadcastReceiver aReceiver,
            IntentFilter aFilter, String aPerms, Handler aH) {
        Intent result = null;
        if (aContext != null) {
            result = aContext.registerReceiver(aReceiver, aFilter, aPerms, aH);
        }
        return result;
    }

    /**
     * Skips the call entirely for a null context.
     */
    public static void unregisterReceiverSafe(Context aContext, BroadcastReceiver aReceiver) {
        if (aContext != null) {
            aContext.unregisterReceiver(aReceiver);
        }
    }
    
    /**
     * Returns null for a null context instead of throwing.
     */
    public static String getStringSafe(Context aContext, int aResId) {
        String result = null;
        if (aContext != null) {
            result = aContext.getString(aResId);
        }
        return result;
    }   

    /**
     * aFormatArgs fill the format specifiers of the string resource.
     */
    public static String getStringSafe(Context aContext, int aResId, Object... aFormatArgs) {
        String result = null;
        if (aContext != null) {
            result = aContext.getString(aResId, aFormatArgs);
        }
        return result;
    }
    
    public static void startServiceSafe(Context aContext, Intent aIntent) {
        if (aContext != null) {
            aContext.startService(aIntent);
        }
    }
    
    /**
     * Asks DevicePolicyManager through reflection whether the package has any active device admin;
     * returns false below API level 8, where that class does not exist, and on any exception.
     */
    public static boolean isAdminActive(Context context, String pkgName) {
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                Class dpmClass = Class.forName("android.app.admin.DevicePolicyManager");
                Object dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                return (Boolean) dpmClass.getMethod("packageHasActiveAdmins",
                        String.class).invoke(dpm, pkgName);
                
            } catch (Exception e) {
            }
        }
        return false;
    }
    
    /**
     * Lists the active device admin components whose package is pkgName; returns null when no
     * admin is active at all or when the reflective call fails, but an empty list when admins
     * exist and none belong to the package, so callers must handle both.
     */
    public static ArrayList<ComponentName> getActiveAdminComponents(Context context, String pkgName) {
        try {
            Class dpmClass = Class.forName("android.app.admin.DevicePolicyManager");
            Object dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getActiveAdmins takes no arguments, hence the null parameter-type and argument
            // arrays.
            List<?> l = (List<?>) dpmClass.getMethod("getActiveAdmins",
                    (Class[])null).invoke(dpm, (Object[])null);
            if (l != null && l.size() > 0) {
                ArrayList<ComponentName> admins = new ArrayList<ComponentName>();
                for (Object o: l) {
                    ComponentName cn = (ComponentName) o;
                    if (cn.getPackageName().equals(pkgName)) {
                        admins.add(cn);
                    }
                }
                return admins;
            }
        } catch (Exception e) {
        }
        return null;
    }
    
}
