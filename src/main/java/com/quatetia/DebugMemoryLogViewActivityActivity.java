/*
 * Shows the in-memory log held in Logger.memoryLog as a list filtered by tag. onCreate restores
 * the set of shown tags from preferences and posts refreshTask to the handler, and refreshLog
 * copies the newest matching entries into LogAdapter. The options menu stops or restarts that
 * posting, toggles Logger.memoryLogEnabled, and opens a checkbox dialog over allTags whose
 * listeners share a copy of openTags. The shown tags are written back to preferences in onPause.
 */
package com.quatetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.util.AppPreferences;
import com.qihoo.yunpan.core.util.LogTypes;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * 用于查看日志数据的界面
 * 展示log中的内容
 * 可以对日志消息进行过滤
 * 操作
 *     暂停滚动
 */
public class DebugMemoryLogViewActivityActivity extends Activity {

	/**
	 * Uses an explicit component intent, so no intent filter is involved; the caller's context
	 * must be able to start activities.
	 */
	public static final void launch(Context context){
		Intent it = new Intent();
		it.setComponent(new ComponentName(context,DebugMemoryLogViewActivityActivity.class));
		context.startActivity(it);
	}
	
	/**
	 * Every tag the filter dialog offers; its order sets the checkbox indexes.
	 */
	ArrayList<String> allTags = new ArrayList<String>(LogTypes.errorTypes);
	/**
	 * Tags whose entries refreshLog keeps; onCreate replaces it with the saved set and onPause
	 * writes it back.
	 */
	HashSet<String> openTags = new HashSet<String>();
	private AppPreferences prefs;
	private LogAdapter adapter = new LogAdapter(this);
	/**
	 * Cap on the entries handed to the adapter per refresh.
	 */
	private int maxLines = 500;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug);
		prefs = new AppPreferences(this,"debug",""); 
		openTags = loadOpenTags(prefs);
		// Created before the first post; the start and stop scroll menu items use this same
		// handler.
		handler = new Handler();
		((ListView)this.findViewById(R.id.list)).setAdapter(adapter);
		handler.post(refreshTask);
	}
	private static HashSet<String> loadOpenTags(AppPreferences prefs2) {
		String ot = prefs2.getString("open-tags",null);
		HashSet<String> hs = new HashSet<String>();
		// With no saved value, every error type is shown.
		if(ot == null){
			ot = Util.joinWithComma(new ArrayList<String>(LogTypes.errorTypes).toArray(new String[LogTypes.errorTypes.size()]));
		}		
		
		// Splits on commas; StringTokenizer drops empty tokens, so doubled or trailing commas add
		// no blank tag.
		StringTokenizer st = new StringTokenizer(ot,",");
		while(st.hasMoreElements()){
			String s = st.nextToken();
			hs.add(s);
		}		
		
		return hs;
	}
	private static void saveOpenTags(HashSet<String> open,AppPreferences prefs2) {
			
		String ot = Util.joinWithComma(open.toArray(new String[open.size()]));
		prefs2.putString("open-tags",ot);
		
	}	
	@Override
	protected void onPause() {
		super.onPause();
		// Saved on each pause so filter choices outlive the activity.
		saveOpenTags(openTags, prefs);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.debug_menu, menu);
		return true;
	}

	boolean scrolling = true;
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only one item of each pair is visible, matching the current scrolling and memory-log
		// state.
		if(scrolling){
			menu.findItem(R.id.start_scroll).setVisible(false);
			menu.findItem(R.id.stop_scroll).setVisible(true);
		}
		else{
			menu.findItem(R.id.start_scroll).setVisible(true);
			menu.findItem(R.id.stop_scroll).setVisible(false);
		}
		if(Logger.memoryLogEnabled){
			menu.findItem(R.id.turn_off_memory_log).setVisible(true);
			menu.findItem(R.id.turn_on_memory_log).setVisible(false);
		}
		else{
			menu.findItem(R.id.turn_off_memory_log).setVisible(false);
			menu.findItem(R.id.turn_on_memory_log).setVisible(true);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.select_filter:
			showFilterDialog();
			break;
		case R.id.start_scroll:
			scrolling = true;
			// Posting again resumes refreshes; stop_scroll removes any pending post of the same
			// Runnable.
			handler.post(refreshTask);
			break;
		case R.id.stop_scroll:
			scrolling = false;
			handler.removeCallbacks(refreshTask);
			break;
		case R.id.turn_on_memory_log:
			Logger.memoryLogEnabled = true;
			break;
		case R.id.turn_off_memory_log:
			Logger.memoryLogEnabled = false;
			break;
		default:
			break;
		}
		return true;
	}
	private void showFilterDialog() {
		// The dialog's listeners get this copy rather than openTags itself.
		final HashSet<String> open = new HashSet<String>(openTags);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		boolean[] checked = new boolean[allTags.size()];
		for(int i = 0;i < allTags.size();i++){
			if(openTags.contains(allTags.get(i)))
				checked[i] = true;
			else
				checked[i] = false;
		}
		
		builder
		.setMultiChoiceItems(allTags.toArray(new String[allTags.size()]),checked, new FilterChoiceListener(this,open))
        // Set the action buttons
        .setPositiveButton("OK", new FilterConfirmListener(this,open))
        .setNegativeButton("Cancel", new FilterCancelListener(this))
        .show();		
	}
	
	Handler handler;
	private final Runnable refreshTask = new RefreshTask(this);

	final void refreshLog(){
		ArrayList<Triple<String,String,Long>> list = Logger.memoryLog;
		ArrayList<Triple<String,String,Long>> ret = new ArrayList<Triple<String,String,Long>>();
		HashSet<String> open = openTags;
		// Walks from the newest entry backwards and stops after maxLines matches, so the list is
		// newest first; with 1000 entries all open, it holds entries 999 down to 500.
		for(int i = list.size() -1;i > -1 && ret.size() < maxLines ;i--){
			Triple<String,String,Long> item = list.get(i);
			if(open.contains(item.first)){
				ret.add(item);
			}
		}
		// setItems replaces the adapter's list and notifies the ListView.
		adapter.setItems(ret);		
	}
	
}
