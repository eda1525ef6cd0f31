/*
 * Drawer toggle that copies each slide offset to the gallery and its drawer panel, and sets
 * drawerOpened only near the ends of the slide.
 */
package com.android.fastergallery.app;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.android.fastergallery.ui.DrawerPanel;
import com.android.fastergallery.ui.GalleryPanelHost;

class GalleryDrawerToggle extends ActionBarDrawerToggle {

	final Gallery gallery;

	GalleryDrawerToggle(Gallery gallery, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.gallery = gallery;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		gallery.slideOffset = slideOffset;

		GalleryPanelHost host = gallery.getPanelHost();
		DrawerPanel drawerPanel = host.getDrawerPanel();
		if (drawerPanel != null) {
			// Offsets between 0.005 and 0.995 keep the previous open state, so 0.5 changes nothing
			// while 0.996 marks the drawer open.
			if (slideOffset >= 0.995) {
				gallery.drawerOpened = true;
				drawerPanel.setOpen(gallery.drawerOpened);
			} else if (slideOffset <= 0.005) {
				gallery.drawerOpened = false;
				drawerPanel.setOpen(gallery.drawerOpened);
			}
			drawerPanel.setSlideOffset(gallery.slideOffset);
			// The base slide handling runs only when a drawer panel exists.
			super.onDrawerSlide(drawerView, slideOffset);
		}
	}

	/**
	 * Empty overrides replace the base open and close handling; the open state is tracked in
	 * onDrawerSlide instead.
	 */
	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}
}
