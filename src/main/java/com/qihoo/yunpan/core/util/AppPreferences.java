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
        config = TextUtils.isEmpty(configName) ? prefs : context.getSharedPreferences(configName, Context.MODE_PRIVATE);
    }

    /** The folder the user's files are saved under. */
    public String getSaveDir() {
        return config.getString("save_dir", AppConfig.storageDir.getAbsolutePath());
    }

    /** Whether the save folder is on mounted external storage. */
    public boolean hasFileSaveSd() {
        return getSaveDir().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void removeKey(String key) {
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
        long tick = prefs.getLong("request_tick", 0);
        if (next) {
            prefs.edit().putLong("request_tick", ++tick).apply();
        }
        return tick;
    }

    public int getInt(String key) {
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
        return !config.getBoolean("auto_backup_paused", false);
    }

    public void setAutoBackupPaused(boolean paused) {
        config.edit().putBoolean("auto_backup_paused", paused).apply();
    }

    public void setLastSelectedTab(int tab) {
        config.edit().putInt("last_selected_tab", tab).apply();
    }

    /** Whether only the user's own files are listed. */
    public boolean isOnlyOwn() {
        return config.getBoolean("only_own", false);
    }

    public boolean isMobileDataAllowed() {
        return config.getBoolean("mobile_data_allowed", false);
    }
}
