/*
 * Holds one user's session state: the user, settings, resources, two DbHelper stores, working
 * directories, preferences and a ScopeServices bundle. As a Controller, stop() sets the paused
 * flag and stops the account manager, while release() drops every reference and releases the
 * account manager. isActive() is true only while a user is set and stop() has not been called.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.DbHelper;
import com.qihoo.yunpan.core.util.AppPreferences;
import com.qihoo.yunpan.core.util.Controller;

import java.io.File;

public class AppState implements Controller {
    public User user;
    public AppPreferences settings;
    public Resources resources;
    public DbHelper primaryStore;
    public DbHelper secondaryStore;

    /**
     * Built with a back-reference to this state; release() nulls its account manager and network
     * monitor but keeps the bundle itself.
     */
    public ScopeServices helpers = new ScopeServices(this);
    public File cacheDir;
    /** The user's own folder under the save dir; downloads and restored files go here. */
    public File userDir;
    public File imageCacheDir;
    public File fileCacheDir;
    public File filesDir;
    public File externalDir;
    public File tempDir;
    public SharedPreferences preferences;
    public ContentResolver contentResolver;
    /**
     * Only stop() sets this flag, and nothing here clears it, so once stopped, isCancelled stays
     * true and isActive stays false.
     */
    private boolean paused = false;

    public AppState() {
    }

    @Override
    public void release() {
        primaryStore = null;
        secondaryStore = null;
        user = null;
        settings = null;
        resources = null;
        cacheDir = null;
        userDir = null;
        imageCacheDir = null;
        fileCacheDir = null;
        filesDir = null;
        externalDir = null;
        tempDir = null;
        preferences = null;
        contentResolver = null;
        // release() runs on accountManager, when present, before the field is nulled.
        if (helpers.accountManager != null) {
            helpers.accountManager.release();
        }
        helpers.accountManager = null;
        helpers.networkMonitor = null;
    }

    public boolean isActive() {
        // After release() user is null, so this returns false even if stop() was never called.
        return user != null && !this.paused;
    }

    @Override
    public void stop() {
        // The flag is set before the account manager is stopped, so isCancelled already reports
        // true while that stop runs.
        this.paused = true;
        if (helpers.accountManager != null) {
            helpers.accountManager.stop();
        }
    }

    @Override
    public boolean isCancelled() {
        return this.paused;
    }
}
