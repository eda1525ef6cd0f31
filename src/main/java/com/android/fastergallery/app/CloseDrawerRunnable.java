/*
 * Runnable that closes the gallery's start-side navigation drawer.
 */
package com.android.fastergallery.app;

import android.support.v4.view.GravityCompat;

class CloseDrawerRunnable implements Runnable {

	final Gallery gallery;

	CloseDrawerRunnable(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void run() {
		// Does nothing when the drawer layout is absent or the start-side drawer is already
		// closed.
		if (gallery.drawerLayout != null && gallery.drawerLayout.isDrawerOpen(GravityCompat.START)) {
			gallery.drawerLayout.closeDrawer(GravityCompat.START);
		}
	}
}
