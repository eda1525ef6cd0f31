/*
 * start() registers this receiver and runs updateNetworkState once; after that, onReceive runs it
 * again for each connectivity broadcast. updateNetworkState compares the freshly queried type with
 * lastState. On a change it switches activeNetwork, resets that object's timer, notifies a
 * snapshot of the listeners and, on Wi-Fi, starts AutoBackupService. The static helpers query
 * ConnectivityManager directly and do not touch this state. stop() unregisters through the context
 * kept by start().
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api.WifiNetworkTask;
import com.qihoo.yunpan.core.api.HostManager;
import com.qihoo.yunpan.core.api.OtherNetworkTask;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.service.AutoBackupService;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Tracks connectivity from CONNECTIVITY_CHANGE broadcasts, picks the transfer object for the
 * current network type and tells listeners on each change. As a Controller, isCancelled() is true
 * once stop() has run.
 */
public class NetworkMonitor extends BroadcastReceiver implements Controller {
    public static final String STATE_UNKNOWN = "unknown";
    /**
     * getNetworkType never returns this value; an Ethernet link is reported as STATE_UNKNOWN.
     */
    public static final String TYPE_ETHERNET = "ethernet";
    public static final String STATE_WIFI = "wifi";
    public static final String STATE_2G = "2g";
    public static final String STATE_3G = "3g";
    public static final String STATE_4G = "4g";
    public static final String STATE_NOT_CONNECTED = "not-connected";
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private final HashSet<NetworkChangeListener> listeners;
    private SpeedMonitor settings = null;
    /**
     * Both transfer objects are built once and reused; activeNetwork only points at one of them.
     */
    private WifiNetworkTask wifiNetwork = null;
    private OtherNetworkTask otherNetwork = null;
    private TransferTask activeNetwork;
    /**
     * No network type equals "", so the first update after construction always counts as a change
     * and notifies listeners.
     */
    private String lastState = "";
    private Context appContext;
    private boolean released = false;

    public NetworkMonitor(final SpeedMonitor settings) {
        this.listeners = new HashSet<NetworkChangeListener>();
        this.settings = settings;
        if (this.wifiNetwork == null) {
            this.wifiNetwork = new WifiNetworkTask(this.settings);
        }
        if (this.otherNetwork == null) {
            this.otherNetwork = new OtherNetworkTask();
        }
    }

    /**
     * The receiver is registered before the first update, and the context is saved for the
     * no-argument stop().
     */
    public void start(final Context context) {
        IntentFilter filter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
        context.registerReceiver(this, filter);
        updateNetworkState(context);
        this.appContext = context;
    }

    public void stop(final Context context) {
        Util.unregisterReceiverSafely(context, this);
    }

    public TransferTask getActiveNetwork() {
        return activeNetwork;
    }

    /**
     * activeNetwork stays null until the first update, so this needs start() to have run.
     */
    public HostManager getActiveState() {
        return activeNetwork.hostManager;
    }

    private void updateNetworkState(final Context context) {
        String currentState = getNetworkType(context);
        // Broadcasts that repeat the current state do nothing; for example, wifi followed by wifi
        // triggers no listener call and no timer reset.
        if (!lastState.equals(currentState)) {
            if (!TextUtils.isEmpty(currentState)) {
                Logger.logToFile("networkf", "网络状态变化为: " + currentState + ",  之前的状态是: "
                        + (lastState == null ? "null" : lastState));
                lastState = currentState;
                // Both wifi and not-connected select the Wi-Fi transfer object; 2g, 3g, 4g and
                // unknown select the other one.
                if (STATE_WIFI.equals(currentState)) {
                    activeNetwork = wifiNetwork;
                } else if (STATE_NOT_CONNECTED.equals(currentState)) {
                    activeNetwork = wifiNetwork;
                } else {
                    activeNetwork = otherNetwork;
                }
                // The timer is reset on every state change, even when the same object stays
                // selected, as in wifi → not-connected.
                activeNetwork.resetTimer();
                ArrayList<NetworkChangeListener> current;
                // This is the same lock that addListener and removeListener hold, so the snapshot
                // is consistent.
                synchronized (this) {
                    current = new ArrayList<NetworkChangeListener>(listeners);
                }
                for (NetworkChangeListener listener : current) {
                    // Each listener is guarded so one failing does not stop the rest. A copy is
                    // walked, so listeners added or removed meanwhile do not break the loop.
                    try {
                        listener.onNetworkChanged(context, currentState, activeNetwork);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The backup service is started only on a change into Wi-Fi, after every listener
                // has run.
                if (STATE_WIFI.equals(currentState)) {
                    Intent service = new Intent(context, AutoBackupService.class);
                    service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(service);
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ACTION_CONNECTIVITY_CHANGE.equals(intent.getAction())) {
            updateNetworkState(context);
        }
    }

    public synchronized void addListener(final NetworkChangeListener listener) {
        // Adding a listener that is already present has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(final NetworkChangeListener listener) {
        listeners.remove(listener);
    }

    public static boolean isConnected(final Context context) {
        // Each call asks the system afresh, unlike isNetworkConnected, which reads the cached
        // lastState (true before the first update, since "" is not not-connected).
        String state = getNetworkType(context);
        return !state.equals(STATE_NOT_CONNECTED);
    }

    public boolean isNetworkConnected() {
        return !lastState.equals(STATE_NOT_CONNECTED);
    }

    public static boolean isCellular(final Context context) {
        String state = getNetworkType(context);
        // Only 2g, 3g and 4g count as cellular; an unrecognized mobile subtype is reported as
        // unknown and therefore gives false.
        return !state.equals(STATE_UNKNOWN) && !state.equals(STATE_WIFI)
                && !state.equals(STATE_NOT_CONNECTED);
    }

    private static String getNetworkType(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A missing network, or one that is unavailable or not connected, is treated as not
        // connected.
        if (activeNetwork == null || !activeNetwork.isAvailable()
                || !activeNetwork.isConnected()) {
            return STATE_NOT_CONNECTED;
        }

        // Locale.US keeps lowercasing independent of the device language, so "WIFI" becomes "wifi"
        // even under a Turkish locale.
        String type = activeNetwork.getTypeName().toLowerCase(Locale.US);
        if (type.equals("wifi")) {
            return STATE_WIFI;
        } else if (type.equals("mobile")) {
            // Subtypes map as in these examples: "EDGE" → 2g, "HSPA+" → 3g, "LTE" → 4g, while
            // "1xRTT" matches none of them and falls through to unknown.
            type = activeNetwork.getSubtypeName().toLowerCase(Locale.US);
            if (type.equals("gsm") || type.equals("gprs") || type.equals("edge")) {
                return STATE_2G;
            } else if (type.equals("cdma") || type.equals("umts") || type.equals("hsdpa")
                    || type.equals("hspa+") || type.equals("hspa")) {
                return STATE_3G;
            } else if (type.equals("lte") || type.equals("umb")) {
                return STATE_4G;
            }
        }
        return STATE_UNKNOWN;
    }

    public static boolean isWifi(final Context context) {
        final String state = getNetworkType(context);
        return STATE_WIFI.equals(state);
    }

    @Override
    public void stop() {
        // The flag is set and the listeners are cleared first, so any later update notifies no
        // one; unregistering then uses the context saved by start().
        released = true;
        listeners.clear();
        stop(appContext);
    }

    @Override
    public boolean isCancelled() {
        return released;
    }

    @Override
    public void start3() {
        // Drops the context kept by start().
        appContext = null;
    }
}
