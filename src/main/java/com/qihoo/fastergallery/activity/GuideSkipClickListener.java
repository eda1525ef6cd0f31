/*
 * Handles the guide's skip button by posting code 327680011 with the guide activity and true to
 * the contacts-backup manager, then closing the guide.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;

class GuideSkipClickListener implements View.OnClickListener{
	final GuideActivity guideActivity;
	GuideSkipClickListener(GuideActivity act){
		this.guideActivity = act;
	}
	@Override
	public void onClick(View v) {
		GlobalManager.getInstance().getContactsBackup().post(327680011,guideActivity,true);	
		guideActivity.finish();
		
	}
}
