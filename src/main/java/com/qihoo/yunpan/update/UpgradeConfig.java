/*
 * Stores upgrade-check state in the upgrade_config preferences: a force flag and the time the next
 * check is due. shouldCheckUpdate returns true when force is set or the stored time has passed; a
 * missing time reads as 0, so the first call returns true. saveCheckTime writes the next due time.
 */
package com.qihoo.yunpan.update;

import android.content.Context;
import android.content.SharedPreferences;

public class UpgradeConfig {

	/** 包名 */
	public static final String APP_PACKAGE_NAME = "com.qihoo.yunpann";
	
	public static final int UPDATE_MODE_SILENT = 1;
	
	public static final int UPDATE_MODE_NOTIFY = 2;
	
	public static final int UPDATE_MODE_FORCE = 3;
	
	private static final String CONFIG_NAME = "UpdateConfig";
	
	/** 升级设置文件名 */
	private static final String PREFS_FILE_NAME = "upgrade_config";
	
	/** 强制升级设置 */
	private static final String KEY_FORCE = "force";
	
	private static final String KEY_CHECK = "check";
	
	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
	
	/**
	 * Both intervals equal 86,400,000 ms, so saveCheckTime sets the next check one day ahead
	 * whether force is true or false.
	 */
	private static final long CHECK_INTERVAL_MILLIS = 24 * 60 * 60 * 1000; // 24h 每天检测一次升级
	
	private Context context;
	
	public UpgradeConfig(Context context){
		this.context = context;
	}
	
	/**
	 * 是否强制升级
	 */
	public boolean isForceUpdate(){
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(KEY_FORCE, false);
	}
	
	public void setForceUpdate(boolean force){
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_FORCE, force);
		// commit writes synchronously before it returns.
		editor.commit();
	}
	
	/**
	 * 是否需要检测升级
	 */
	public boolean shouldCheckUpdate(){
		
		if ( this.isForceUpdate() )
			return true;
			
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		
		long nextTime = prefs.getLong(KEY_CHECK, 0);
		
		return System.currentTimeMillis() >= nextTime;
	}
	
	/**
	 * 保存下次检测升级时间
	 */
	public void saveCheckTime(boolean force){
		long now = System.currentTimeMillis();
		long next = force ? now + ONE_DAY_MILLIS : now + CHECK_INTERVAL_MILLIS;
		
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_CHECK, next);
		editor.commit();
		
	}
	
}
