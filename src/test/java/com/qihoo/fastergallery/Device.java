/*
 * Puts the Robolectric device into the state the app's checks read. network() installs a connected
 * NetworkInfo as the ConnectivityManager's active network, and freeSpace() registers StatFs
 * figures for each path DeviceUtil reports as a storage volume. Both only change the current
 * test's environment, so call them before the code under test looks.
 */
package com.qihoo.fastergallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.yunpan.core.util.DeviceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The device state the app runs in under Robolectric: a connected network and storage, as a phone has. */
public class Device {
    /** Makes the active network a connected one of type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). */
    public static void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        boolean wifi = type == ConnectivityManager.TYPE_WIFI;
        // Any type other than TYPE_WIFI is labelled MOBILE with subtype LTE, so code reading the
        // type or subtype name sees a phone network.
        ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
        ReflectionHelpers.setField(info, "mSubtypeName", wifi ? "" : "LTE");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The phone's storage volumes have this much free space, of twice as much in all. */
    public static void freeSpace(long bytes) {
        for (String volume : DeviceUtil.getStorageVolumePaths()) {
            // Counts are in 4096-byte blocks: for 8L << 30 bytes, free and available are 2097152
            // blocks each and the total is 4194304.
            ShadowStatFs.registerStats(volume, (int) (bytes / 4096) * 2, (int) (bytes / 4096), (int) (bytes / 4096));
        }
    }
}
