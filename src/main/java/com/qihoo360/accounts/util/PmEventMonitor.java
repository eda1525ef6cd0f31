/*
 * register installs one receiver for the three package actions with the package data scheme, and
 * unregister removes it. The registered flag makes repeated calls of either do nothing. The
 * receiver passes each broadcast to handleEvent, which takes the package name from the intent data
 * and maps the action to a listener type.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

/**
 * Watches packages being added, replaced and removed (a PmEventReceiver on the package
 * broadcasts) and tells the listener each one's package name. A removal that is part of a
 * replace is reported as the replace only.
 */
public class PmEventMonitor {

    private final PmEventListener listener;
    private final PmEventReceiver receiver = new PmEventReceiver(this);
    private boolean registered;

    public PmEventMonitor(PmEventListener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Without the package scheme, the package broadcasts, whose data is a package: URI,
            // would not match the filter.
            filter.addDataScheme("package");
            if (Build.VERSION.SDK_INT >= 33) {
                // System broadcasts only: the receiver need not be reachable by other apps.
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            // Guarded by the flag because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    final void handleEvent(Context context, Intent intent) {
        Uri data = intent.getData();
        // For data package:com.example.app the scheme-specific part is com.example.app; an intent
        // without data gives no event.
        String pkg = data != null ? data.getSchemeSpecificPart() : null;
        if (pkg == null) {
            return;
        }
        // During an update Android sends REMOVED and ADDED with EXTRA_REPLACING true and then
        // REPLACED, so only the REPLACED one reaches the listener, as TYPE_REPLACED.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                listener.forward(PmEventListener.TYPE_REMOVED, pkg);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            listener.forward(PmEventListener.TYPE_REPLACED, pkg);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (!replacing) {
                listener.forward(PmEventListener.TYPE_ADDED, pkg);
            }
        }
    }
}
