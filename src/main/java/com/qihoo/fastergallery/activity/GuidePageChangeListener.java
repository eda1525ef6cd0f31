/*
 * Keeps the guide's page-dot row and an indicator image in step with the selected ViewPager page;
 * scroll callbacks are ignored.
 */
package com.qihoo.fastergallery.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
	final GuideActivity guideActivity;
	final ImageView indicatorView;
	GuidePageChangeListener(GuideActivity act,ImageView iV){
		this.guideActivity = act;
		this.indicatorView = iV;
	}
	@Override
	public void onPageScrollStateChanged(int state) {		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {				
		// Each dot is set explicitly, so only the dot at position is selected; e.g. position 2 of
		// 4 dots selects dot 2 and clears dots 0, 1 and 3. A position past the last dot clears all
		// of them.
		for(int i=0;i < guideActivity.dotsLayout.getChildCount();i++){
			if(i==position){
				guideActivity.dotsLayout.getChildAt(i).setSelected(true);
			}else{
				guideActivity.dotsLayout.getChildAt(i).setSelected(false);
			}
		}
		// The indicator is shown only on the first page.
		if(position == 0){
			indicatorView.setVisibility(View.VISIBLE);
		}else{
			indicatorView.setVisibility(View.INVISIBLE);
		}
	}
}
