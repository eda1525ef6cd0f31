/*
 * Forwards clicks on the guide's start button to GuideActivity.handleStartClick, which holds the
 * actual logic.
 */
package com.qihoo.fastergallery.activity;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener{
	final GuideActivity guideActivity;
	GuideStartClickListener(GuideActivity act){
		this.guideActivity = act;
	}
	
	@Override
	public void onClick(View v) {		
		guideActivity.handleStartClick();		
	}
}
