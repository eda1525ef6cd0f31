/*
 * Wraps two SharedPreferences files behind typed getters and setters: per-user values go to prefs
 * and settings go to config, which may be the same object. Every write goes through apply, so it
 * takes effect in memory at once and reaches disk in the background. getRequestTick is the only
 * synchronized member, which keeps its read-increment-write in one step.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;

/**
 * One user's preferences: the values the app keeps about the user (name, last sign-in, counters)
 * in the preferences file named prefsName, and the user's settings (backup, mobile data, tabs) in
 * the file named configName, or in the first file when configName is empty.
 */
public class AppPreferences {
    private final SharedPreferences prefs;
    private final SharedPreferences config;

    public AppPreferences(Context context, String prefsName, String configName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // With an empty configName both fields point at one file, so settings and user values
        // share one key space there.
        config = TextUtils.isEmpty(configName) ? prefs : context.getSharedPreferences(configName, Context.MODE_PRIVATE);
    }

    /** The folder the user's files are saved under. */
    public String getSaveDir() {
        // A stored save_dir wins; otherwise the default is read from AppConfig.storageDir on each
        // call.
        return config.getString("save_dir", AppConfig.storageDir.getAbsolutePath());
    }

    /** Whether the save folder is on mounted external storage. */
    public boolean hasFileSaveSd() {
        // Both checks are needed. A save_dir under the external root still gives false while that
        // storage is not mounted.
        return getSaveDir().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void removeKey(String key) {
        // The key is removed from both files. When they are the same object, the second remove has
        // nothing left to take.
        prefs.edit().remove(key).apply();
        config.edit().remove(key).apply();
    }

    public String getUserName() {
        return prefs.getString("user_name", null);
    }

    public void setUserName(String name) {
        prefs.edit().putString("user_name", name).apply();
    }

    /** Stores time unless it is negative; returns the stored time, -1 before the first sign-in. */
    public long lastLoginTime(long time) {
        // A negative time such as -1 only reads; 0 is a valid time to store.
        if (time >= 0) {
            prefs.edit().putLong("last_login_time", time).apply();
        }
        return prefs.getLong("last_login_time", -1);
    }

    public boolean isMobileRewarded() {
        return prefs.getBoolean("mobile_rewarded", false);
    }

    public void setMobileRewarded() {
        prefs.edit().putBoolean("mobile_rewarded", true).apply();
    }

    /** Each call returns the next number of the user's requests (the "rtick" of the API). */
    public synchronized long getRequestTick(boolean next) {
        // Reads, increments and writes under the instance lock, so two threads cannot get the same
        // tick. With next false the current value comes back, 0 before any request. Example:
        // stored 5 and next true stores and returns 6.
        long tick = prefs.getLong("request_tick", 0);
        if (next) {
            prefs.edit().putLong("request_tick", ++tick).apply();
        }
        return tick;
    }

    public int getInt(String key) {
        // A missing key reads as 0, and only prefs is searched, never config.
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean isAutoBackupEnabled() {
        // The stored flag means paused, so the default false means backup is on.
        return !config.getBoolean("auto_backup_paused", false);
    }

    public void setAutoBackupPaused(boolean paused) {
        config.edit().putBoolean("auto_backup_paused", paused).apply();
    }

    public void setLastSelectedTab(int tab) {
        config.edit().putInt("last_selected_tab", tab).apply();
    }

    /** The order cloud file lists are asked in (4: newest first; others: by name). */
    public int getFileSort() {
        // Returns 0 when the setting was never stored.
        return config.getInt("file_sort", 0);
    }

    public boolean isMobileDataAllowed() {
        return config.getBoolean("mobile_data_allowed", false);
    }

    /** Whether the photo backup takes videos too. */
    public boolean isVideoBackupEnabled() {
        return config.getBoolean("video_backup", false);
    }

    /** How many photos the last upload run sent. */
    public void setUploadedCount(int count) {
        prefs.edit().putInt("uploaded_count", count).apply();
    }

    /** The upload counters are written as they are set, so nothing is left to save here. */
    public void update() {
    }

    /** 1 when the user belongs to at least one group, else 0. */
    public void setHasGroups(int hasGroups) {
        prefs.edit().putInt("has_groups", hasGroups).apply();
    }

    /** The album (xid) the user works in: the phone album once it is known (setPhoneAlbumInfo), else "0" for all photos. */
    public String getCurrentXid() {
        // Reads the key that setPhoneAlbumInfo(String) writes; the int overload uses its own key
        // and does not change this value.
        return prefs.getString("phone_album_xid", "0");
    }

    /** The cloud album that holds the phone's photos: its xid and its place in the album list. */
    public void setPhoneAlbumInfo(String xid) {
        prefs.edit().putString("phone_album_xid", xid).apply();
    }

    public void setPhoneAlbumInfo(int position) {
        prefs.edit().putInt("phone_album_position", position).apply();
    }

    /** The sid of the last daily record MediaBackupManager wrote. */
    public void setLastSid(long sid) {
        prefs.edit().putLong("last_sid", sid).apply();
    }

    /** How many photos have been uploaded in all (MediaBackupManager adds each run's count). */
    public int getUploadPhotoCount() {
        // Reading and setting are separate calls, so adding a run's count is a read-modify-write
        // that two threads must not run at once.
        return prefs.getInt("upload_photo_count", 0);
    }

    public void setUploadPhotoCount(int count) {
        prefs.edit().putInt("upload_photo_count", count).apply();
    }
}
