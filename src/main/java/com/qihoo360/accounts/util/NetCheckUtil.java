/*
 * Reports network connectivity from ConnectivityManager. One method scans every known network for
 * any that is connected or connecting. Another tests only the active network against a given type,
 * and getNetworkType uses that test to label the connection as "wifi", "3g" for mobile, or
 * "unknown", checking Wi-Fi first. Lookup failures are logged when error logging is on and give
 * the negative result.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

/**
 * Network checking utility class.
 */
public class NetCheckUtil {
    private static final String TAG = "ACCOUNT.NetCheckUtil";

    /**
     * Check network connection is available.
     */
    public static boolean isNetworkAvailable(final Context context) {
        // Starts false, so a missing service, a null network list or a thrown exception all report
        // no network.
        boolean net = false;
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo[] networks = mgr.getAllNetworkInfo();
                if (networks != null) {
                    for (NetworkInfo info : networks) {
                        // A single connected or connecting network is enough, so the loop stops at
                        // the first one.
                        if (info.isConnectedOrConnecting()) {
                            net = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ignored.getMessage(), ignored);
            }
        }
        return net;
    }

    public static boolean isNetworkTypeConnected(final Context context, final int type) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so a connected but inactive network of the requested
        // type still gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == type && info.isConnectedOrConnecting()) {
                result = true;
            }
        }
        return result;
    }

    public static String getNetworkType(final Context context) {
        // Stays "unknown" when there is no active network, when it is neither Wi-Fi nor mobile, or
        // when the lookup throws.
        String networkType = "unknown";
        try {
            if (isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI)) {
                networkType = "wifi";
            } else if (isNetworkTypeConnected(context, ConnectivityManager.TYPE_MOBILE)) {
                networkType = "3g";
            }
        } catch (Exception ignored) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ignored.getMessage(), ignored);
            }
        }
        return networkType;
    }

}
