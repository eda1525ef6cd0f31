/*
 * Feeds a list of DetailItem rows to a ListView, each row showing an item's title and value. The
 * list is held by reference, so callbacks that fetch it with getItems, edit a row and then notify
 * the adapter change what is drawn.
 */
package com.android.fastergallery.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.fastergallery.R;

import java.util.ArrayList;

/**
 * 自定义适配器类
 */
class DetailAdapter extends BaseAdapter {
	
	final DetailsDialog owner;

	/**
	 * The constructor replaces this empty list, so it only exists until then.
	 */
	ArrayList<DetailItem> items = new ArrayList<DetailItem>();

	public DetailAdapter(DetailsDialog owner,ArrayList<DetailItem> items) {
		this.owner = owner;
		this.items = items;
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
		// A row's position doubles as its id; rows have no stable key of their own.
		return position;
	}
	
	public void setItems(ArrayList<DetailItem> items){
		this.items = items;
	}
	
	public ArrayList<DetailItem> getItems(){
		return this.items;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		 ViewHolder holder = null;   
	        if (convertView == null) {   
	            view = LayoutInflater.from(parent.getContext()).inflate(
	                    R.layout.dialog_details_list_item, null);   
	            holder = new ViewHolder(this);   
	            holder.titleView = (TextView) view.findViewById(R.id.textTitle);   
	            holder.contentView = (TextView) view.findViewById(R.id.textContent);   
	   
	            // The holder rides on the view's tag, so a recycled convertView gets its two
	            // TextViews back without calling findViewById again.
	            view.setTag(holder);   
	        } else {   
	            view = convertView;
	            holder = (ViewHolder) view.getTag();   
	        }   
	          
	        DetailItem item = items.get(position);
	        holder.titleView.setText(item.getTitle());
	        holder.contentView.setText(item.getValue());
	        
		return view;
	}
}
