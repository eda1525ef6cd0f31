/*
 * A network listener that shows a toast when the connection is lost or restored, and only while
 * this app's package is in front. The connected flag starts from the constructor argument and
 * makes repeated states silent. For example, a change from wifi to 4g keeps connected true and
 * shows nothing.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.api.TransferTask;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Util;

public class NetworkNotifier implements NetworkChangeListener {
    private boolean connected;

    public NetworkNotifier(final boolean connected) {
        this.connected = connected;
    }

    @Override
    public void onNetworkChanged(final Context context,
                                 final String state,
                                 final TransferTask manager) {
        if (NetworkMonitor.STATE_NOT_CONNECTED.equals(state)) {
            if (connected) {
                connected = false;
                // The flag flips even when no toast is shown, so a loss that happened while the
                // app was in the background is not announced later.
                if (DeviceUtil.getTopActivityPackage(context).equals(context.getPackageName())) {
                    Util.showToastResId(context, R.string.notification_network_unavailable);
                }
            }
        } else {
            if (!connected) {
                connected = true;
                if (DeviceUtil.getTopActivityPackage(context).equals(context.getPackageName())) {
                    Util.showToastResId(context, R.string.notification_network_available);
                }
            }
        }
    }
}
