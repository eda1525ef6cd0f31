/*
 * Carries a network change's context, type and task into a new ConfigUpdateThread. The delayed
 * callback posted on the main looper therefore returns at once, and the config fetch runs on its
 * own thread.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;

import com.qihoo.yunpan.core.api.TransferTask;

class ConfigUpdateRunnable implements Runnable {

    ConfigUpdateRunnable(NetworkChangeHandler networkchangehandler, Context context1, String s, TransferTask task) {
        owner = networkchangehandler;
        context = context1;
        type = s;
        this.task = task;
    }

    @Override
    public void run() {
        (new ConfigUpdateThread(this)).start();
    }

    final NetworkChangeHandler owner;
    final Context context;
    final String type;
    final TransferTask task;
}
