/*
 * ListView adapter for the debug log screen. setItems swaps in a list of (tag, message, time in
 * millis) triples and notifies the view. getView fills one listitem_log row per triple, formatting
 * the time with Util.TIME_FORMAT.
 */
package com.quatetia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Triple;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;
import java.util.Date;

class LogAdapter extends BaseAdapter {
	ArrayList<Triple<String, String, Long>> items = new ArrayList<Triple<String, String, Long>>();
	/**
	 * One Date is reused for every row's time and reset by setTime before each format.
	 */
	final Date date = new Date();

	void setItems( ArrayList<Triple<String, String, Long>> i){
		items = i;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setItems replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		View v = convertView;
		// Rows are inflated only when the ListView has none to recycle; the three text fields of a
		// recycled row are all overwritten below.
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			v = inflater.inflate(R.layout.listitem_log, parent, false);
		}
		TextView tag = (TextView) v.findViewById(R.id.tag);
		TextView time = (TextView) v.findViewById(R.id.time);
		TextView msg = (TextView) v.findViewById(R.id.msg);
		
		Triple<String, String, Long> pi = items.get(position);
		tag.setText(pi.first);
		msg.setText(pi.second);		
		date.setTime(pi.third);
		time.setText(Util.TIME_FORMAT.format(date));
		return v;
	}

	private final DebugMemoryLogViewActivityActivity activity;
	LogAdapter(DebugMemoryLogViewActivityActivity debugMemoryLogViewActivityActivity) {
		super();
		activity = debugMemoryLogViewActivityActivity;
	}

}
