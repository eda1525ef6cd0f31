/*
 * Registers a media store observer for external images while the service exists and unregisters it
 * in onDestroy. Each start command checks for a manager, a login, settings with auto backup on,
 * and a usable network, and only then queues a backup check. The service asks to be restarted
 * after being killed and offers no binding.
 */
package com.qihoo.yunpan.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.MediaChangeObserver;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

/**
 * Auto backup: watches the image media store (MediaChangeObserver starts a backup on each change)
 * and, on every start while a user is logged in, auto backup is on and the network allows it,
 * starts a backup the way AutoBackupThread does.
 */
public class AutoBackupService extends Service {
    private static final String TAG = "autobackup";
    private MediaChangeObserver observer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The observer comes from a shared getInstance, so the same object is registered here and
        // unregistered in onDestroy.
        observer = MediaChangeObserver.getInstance(getApplicationContext());
        // Passing true also delivers changes to URIs below the images collection.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GlobalManager manager = GlobalManager.peekInstance();
        // The null checks come before the calls that depend on them: no manager, or settings that
        // are not loaded yet, skip the backup check.
        if (manager != null && manager.isLoggedIn() && manager.getState().settings != null
                && manager.getState().settings.isAutoBackupEnabled() && Util.isNetworkAvailableForBackup(this)) {
            Logger.info(TAG, "Auto backup service started, checking for new photos.");
            manager.getContactsBackup().queueCheckUpload(true, true);
        }
        // START_STICKY makes the system recreate the service after it is killed, and this check
        // runs again, possibly with a null intent, which is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            // observer is set in onCreate, so it is null only if onCreate failed before assigning
            // it.
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
