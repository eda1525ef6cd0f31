/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each view itself is used as the page
 * key, so isViewFromObject is an identity check.
 */
package com.qihoo.fastergallery.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter{  
	final GuideActivity guideActivity;
	private List<View> pages ;
	public GuidePagerAdapter(GuideActivity act ,List<View> pages) {
		this.guideActivity = act;
	    this.pages = pages;  
	}     
	@Override  
	public int getCount() {  
	    return pages.size() ;  
	}  
	@Override  
	public boolean isViewFromObject(View view, Object object) {  
	    return view == object ;  
	}  
	@Override  
	public void destroyItem(ViewGroup container, int position, Object object) {  
	    // Removing the view on destroy is required because a view may have only one parent;
	    // instantiateItem adds the same view again and would throw IllegalStateException if it
	    // were still attached.
	    container.removeView(pages.get(position)) ;  
	}  
	@Override  
	public Object instantiateItem(ViewGroup container, int position) {  
	    container.addView(pages.get(position));  
	     return pages.get(position) ;                
	}  
}
