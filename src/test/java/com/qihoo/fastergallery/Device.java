package com.qihoo.fastergallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device state the app runs in under Robolectric: a connected network, as a phone has. */
public class Device {
    /** Makes the active network a connected one of type (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). */
    public static void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        boolean wifi = type == ConnectivityManager.TYPE_WIFI;
        ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
        ReflectionHelpers.setField(info, "mSubtypeName", wifi ? "" : "LTE");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }
}
