/*
 * Callback NetworkMonitor invokes on each state change with the context, the new state string and
 * the selected transfer object.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.Context;

import com.qihoo.yunpan.core.api.TransferTask;

public interface NetworkChangeListener {
    public void onNetworkChanged(final Context context, final String state, final TransferTask activeNetwork);
}
