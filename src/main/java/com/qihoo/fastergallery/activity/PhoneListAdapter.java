/*
 * Wraps the phone Task list it is given without copying it. Count, items and ids follow that list,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.qihoo.fastergallery.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.Task;

import java.util.ArrayList;

/**
 * Rows of BackupPhonesActivity: one backed-up phone (a Task of MediaBackupManager's device list)
 * per row, shown by its name.
 */
class PhoneListAdapter extends BaseAdapter {
	final Context context;
	final ArrayList<Task> phones;

	PhoneListAdapter(Context context, ArrayList<Task> phones) {
		this.context = context;
		this.phones = phones;
	}

	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Object getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids do not stay with a phone when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, and only its text is set again for the new
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(phones.get(position).getName());
		return convertView;
	}
}
