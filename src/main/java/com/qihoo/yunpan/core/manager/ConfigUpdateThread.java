/*
 * Refreshes the signed-in user's config off the main thread, then has the owner notify its workers
 * of the network change. The fetch is skipped when the owner is stopped or has no user.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.util.DeviceUtil;
import com.qihoo.yunpan.core.util.Logger;

class ConfigUpdateThread extends Thread {

    ConfigUpdateThread(ConfigUpdateRunnable configupdaterunnable) {
        runnable = configupdaterunnable;
    }

    @Override
    public void run() {
        try
        {
                if (!runnable.owner.isStopped() && runnable.owner.activity.user != null)
                {
                    UserApi.fetchConfig(runnable.owner.activity.user);
                    Logger.debug("eventf", (new StringBuilder("Update user config success, local ip address : ")).append(DeviceUtil.getLocalIpv4Address()).append(" ,").append(runnable.owner.activity.user.userCenterUser.qid).toString());
                }

        }
        catch (Exception exception)
        {
            // Any failure is caught here so that the notification below still runs, including one
            // from a released owner whose activity is null.
            Logger.debug("eventf", "Update user config failed.");
            exception.printStackTrace();
        }
        // Runs whether the fetch succeeded, failed or was skipped, so workers are updated and wifi
        // resumes happen even without fresh config.
        runnable.owner.notifyListeners(runnable.context, runnable.type, runnable.task);
    }

    final ConfigUpdateRunnable runnable;
}
