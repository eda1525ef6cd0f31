/*
 * Fills the local dialog's place row (type 4) once the address lookup answers. encode writes the
 * returned string into the first such row, and decode writes the failure text there. Both then
 * post 1001 so DetailsHandler redraws the list on its own thread.
 */
package com.android.fastergallery.ui;

import java.util.ArrayList;

import com.qihoo.yunpan.core.util.Mapper;

class LocationCallback implements Mapper {
	
	final DetailsDialog owner;
	
	LocationCallback(DetailsDialog owner) {
		this.owner = owner;
	}


	@Override
	public Object encode(Object in) {
		String location = (String)in;
		ArrayList<DetailItem> items = owner.adapter.getItems();
		for (int i=0;i<items.size();i++){
			if (items.get(i).getType() == 4){
				items.get(i).setValue(location);
				break;
			}
		}
		//refresh the list
		owner.adapter.setItems(items);
		owner.handler.sendEmptyMessage(1001);
		return null;
	}


	@Override
	public Object decode(Object cache) {
		ArrayList<DetailItem> items = owner.adapter.getItems();
		for (int i=0;i<items.size();i++){
			if (items.get(i).getType() == 4){
				items.get(i).setValue("获取位置失败");
				break;
			}
		}
		//refresh the list
		owner.adapter.setItems(items);
		owner.handler.sendEmptyMessage(1001);
		return null;
	}
	
}
