/*
 * Maps drawer state onto one view: setOpen sets its activated state and setSlideOffset its alpha,
 * so a half-open drawer draws it at 0.5.
 */
package com.android.fastergallery.ui;

import android.view.View;

/**
 * The main screen's drawer panel as the drawer toggle drives it: the panel view fades in with the
 * slide offset (0 closed .. 1 open) and is activated while the drawer counts as open.
 */
public class DrawerPanel {

	private final View panel;

	public DrawerPanel(View panel) {
		this.panel = panel;
	}

	public void setOpen(boolean open) {
		panel.setActivated(open);
	}

	public void setSlideOffset(float slideOffset) {
		panel.setAlpha(slideOffset);
	}
}
