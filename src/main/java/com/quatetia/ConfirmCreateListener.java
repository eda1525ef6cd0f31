/*
 * Handles the create dialog's confirm button. It copies each checked {chunks, count} array into
 * owner.selectedSizes as a pair and, if any were chosen, starts the background task and shows its
 * progress dialog.
 */
package com.quatetia;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;

class ConfirmCreateListener implements DialogInterface.OnClickListener {
	/**
	 * 用于确认开始创建文件
	 */
	
	final TestFileCreator owner;
	final HashSet<Integer[]> selected;
	final Context context;
	ConfirmCreateListener(TestFileCreator ow,HashSet<Integer[]> s,Context context){
		owner = ow;
		selected = s;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedSizes = new ArrayList<Pair<Integer,Integer>>();
		for(Integer[] x : selected){
			owner.selectedSizes.add(new Pair<Integer,Integer>(x[0],x[1]));
		}
		// selectedSizes is filled before execute() because doInBackground reads it; with nothing
		// checked the task is never started.
		if(owner.selectedSizes.size() != 0){				
			owner.execute();
			owner.showProgressDialog(context);
		}
	}

}
