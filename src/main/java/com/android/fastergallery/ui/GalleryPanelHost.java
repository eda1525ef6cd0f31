/*
 * Subclasses ActionBar so that screens hold one type whether or not the window has an action bar.
 * Every override checks the wrapped bar for null and forwards the call unchanged; getters without
 * a bar return 0, false or null. The drawer panel is separate state with no link to the wrapped
 * bar, and Gallery stores it after building the drawer list.
 */
package com.android.fastergallery.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * The screens' action bar: wraps the activity's platform ActionBar and forwards every call to it.
 * A window without an action bar (null) turns the calls into no-ops. The main screen also hangs
 * its drawer indicator (DrawerPanel) here.
 */
public class GalleryPanelHost extends ActionBar {

	/**
	 * May be null; being final, it is never swapped for another bar.
	 */
	private final ActionBar actionBar;
	/**
	 * Stays null until setDrawerPanel runs, and getDrawerPanel returns null before that.
	 */
	private DrawerPanel drawerPanel;

	public GalleryPanelHost(Activity activity, ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public DrawerPanel getDrawerPanel() {
		return drawerPanel;
	}

	public void setDrawerPanel(DrawerPanel drawerPanel) {
		this.drawerPanel = drawerPanel;
	}

	/**
	 * Without a bar, the view or layout is never attached anywhere.
	 */
	@Override
	public void setCustomView(View arg) {
		if (actionBar != null) actionBar.setCustomView(arg);
	}

	@Override
	public void setCustomView(View arg0, LayoutParams arg1) {
		if (actionBar != null) actionBar.setCustomView(arg0, arg1);
	}

	@Override
	public void setCustomView(int arg) {
		if (actionBar != null) actionBar.setCustomView(arg);
	}

	@Override
	public void setIcon(int arg) {
		if (actionBar != null) actionBar.setIcon(arg);
	}

	@Override
	public void setIcon(Drawable arg) {
		if (actionBar != null) actionBar.setIcon(arg);
	}

	@Override
	public void setLogo(int arg) {
		if (actionBar != null) actionBar.setLogo(arg);
	}

	@Override
	public void setLogo(Drawable arg) {
		if (actionBar != null) actionBar.setLogo(arg);
	}

	/**
	 * Without a bar, the navigation listener is never registered, so it never fires.
	 */
	@Override
	public void setListNavigationCallbacks(SpinnerAdapter arg0, OnNavigationListener arg1) {
		if (actionBar != null) actionBar.setListNavigationCallbacks(arg0, arg1);
	}

	@Override
	public void setSelectedNavigationItem(int arg) {
		if (actionBar != null) actionBar.setSelectedNavigationItem(arg);
	}

	/**
	 * Without a bar, the index is 0 and getNavigationItemCount is also 0, so an index of 0 does
	 * not mean an item exists.
	 */
	@Override
	public int getSelectedNavigationIndex() {
		return actionBar != null ? actionBar.getSelectedNavigationIndex() : 0;
	}

	@Override
	public int getNavigationItemCount() {
		return actionBar != null ? actionBar.getNavigationItemCount() : 0;
	}

	@Override
	public void setTitle(CharSequence arg) {
		if (actionBar != null) actionBar.setTitle(arg);
	}

	@Override
	public void setTitle(int arg) {
		if (actionBar != null) actionBar.setTitle(arg);
	}

	@Override
	public void setSubtitle(CharSequence arg) {
		if (actionBar != null) actionBar.setSubtitle(arg);
	}

	@Override
	public void setSubtitle(int arg) {
		if (actionBar != null) actionBar.setSubtitle(arg);
	}

	@Override
	public void setDisplayOptions(int arg) {
		if (actionBar != null) actionBar.setDisplayOptions(arg);
	}

	/**
	 * The (options, mask) form changes only the masked bits, as the platform defines.
	 */
	@Override
	public void setDisplayOptions(int arg0, int arg1) {
		if (actionBar != null) actionBar.setDisplayOptions(arg0, arg1);
	}

	@Override
	public void setDisplayUseLogoEnabled(boolean arg) {
		if (actionBar != null) actionBar.setDisplayUseLogoEnabled(arg);
	}

	@Override
	public void setDisplayShowHomeEnabled(boolean arg) {
		if (actionBar != null) actionBar.setDisplayShowHomeEnabled(arg);
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean arg) {
		if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(arg);
	}

	@Override
	public void setDisplayShowTitleEnabled(boolean arg) {
		if (actionBar != null) actionBar.setDisplayShowTitleEnabled(arg);
	}

	@Override
	public void setDisplayShowCustomEnabled(boolean arg) {
		if (actionBar != null) actionBar.setDisplayShowCustomEnabled(arg);
	}

	@Override
	public void setBackgroundDrawable(Drawable arg) {
		if (actionBar != null) actionBar.setBackgroundDrawable(arg);
	}

	@Override
	public View getCustomView() {
		return actionBar != null ? actionBar.getCustomView() : null;
	}

	@Override
	public CharSequence getTitle() {
		return actionBar != null ? actionBar.getTitle() : null;
	}

	@Override
	public CharSequence getSubtitle() {
		return actionBar != null ? actionBar.getSubtitle() : null;
	}

	/**
	 * 0 without a bar, which equals ActionBar.NAVIGATION_MODE_STANDARD.
	 */
	@Override
	public int getNavigationMode() {
		return actionBar != null ? actionBar.getNavigationMode() : 0;
	}

	@Override
	public void setNavigationMode(int arg) {
		if (actionBar != null) actionBar.setNavigationMode(arg);
	}

	@Override
	public int getDisplayOptions() {
		// 0 without a bar, meaning no display option is set.
		return actionBar != null ? actionBar.getDisplayOptions() : 0;
	}

	@Override
	public Tab newTab() {
		// Null without a bar, so a caller that chains Tab setters on the result would throw a
		// NullPointerException.
		return actionBar != null ? actionBar.newTab() : null;
	}

	@Override
	public void addTab(Tab arg) {
		// Without a bar, the tab is dropped, which matches newTab returning null.
		if (actionBar != null) actionBar.addTab(arg);
	}

	@Override
	public void addTab(Tab arg0, boolean arg1) {
		if (actionBar != null) actionBar.addTab(arg0, arg1);
	}

	@Override
	public void addTab(Tab arg0, int arg1) {
		if (actionBar != null) actionBar.addTab(arg0, arg1);
	}

	@Override
	public void addTab(Tab arg0, int arg1, boolean arg2) {
		if (actionBar != null) actionBar.addTab(arg0, arg1, arg2);
	}

	@Override
	public void removeTab(Tab arg) {
		if (actionBar != null) actionBar.removeTab(arg);
	}

	@Override
	public void removeTabAt(int arg) {
		if (actionBar != null) actionBar.removeTabAt(arg);
	}

	@Override
	public void removeAllTabs() {
		if (actionBar != null) actionBar.removeAllTabs();
	}

	@Override
	public void selectTab(Tab arg) {
		if (actionBar != null) actionBar.selectTab(arg);
	}

	@Override
	public Tab getSelectedTab() {
		// Null without a bar, like getTabAt for any index, while getTabCount reports 0.
		return actionBar != null ? actionBar.getSelectedTab() : null;
	}

	@Override
	public Tab getTabAt(int arg) {
		return actionBar != null ? actionBar.getTabAt(arg) : null;
	}

	@Override
	public int getTabCount() {
		return actionBar != null ? actionBar.getTabCount() : 0;
	}

	@Override
	public int getHeight() {
		// 0 without a bar, so layout offsets computed from the height collapse to zero.
		return actionBar != null ? actionBar.getHeight() : 0;
	}

	@Override
	public void show() {
		// show and hide do nothing without a bar, and isShowing then reports false.
		if (actionBar != null) actionBar.show();
	}

	@Override
	public void hide() {
		if (actionBar != null) actionBar.hide();
	}

	@Override
	public boolean isShowing() {
		return actionBar != null ? actionBar.isShowing() : false;
	}

	@Override
	public void addOnMenuVisibilityListener(OnMenuVisibilityListener arg) {
		// Without a bar, listeners are not kept anywhere, so they never fire.
		if (actionBar != null) actionBar.addOnMenuVisibilityListener(arg);
	}

	@Override
	public void removeOnMenuVisibilityListener(OnMenuVisibilityListener arg) {
		if (actionBar != null) actionBar.removeOnMenuVisibilityListener(arg);
	}
}
