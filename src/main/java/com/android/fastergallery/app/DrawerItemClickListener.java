/*
 * Handles taps on navigation drawer rows by closing the drawer first, then mapping the row
 * position to an action. Rows 0 to 2 build a throwaway View carrying a tab id and pass it to
 * gallery.onClick, so they share the tab buttons' handling. Row 3 posts a DelayedBackupRunnable
 * with a 200 ms delay, row 4 starts the backup screen or its guide at once, and other positions do
 * nothing.
 */
package com.android.fastergallery.app;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.fastergallery.R;
import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.fastergallery.activity.GuideBackupActivity;
import com.qihoo.yunpan.core.util.Util;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final Gallery gallery;

	DrawerItemClickListener(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		gallery.drawerLayout.closeDrawer(GravityCompat.START);

		View newView = new View(gallery);

		switch (position) {
		case 0:
			// it is a photos item, just to parents page
			newView.setId(R.id.txv_photo);
			gallery.onClick(newView);
			break;
		case 1:
			// it is a photo albums item, just to parents page
			newView.setId(R.id.txv_album);
			gallery.onClick(newView);
			break;
		case 2:
			// it is a photo backup item to cloud page
			newView.setId(R.id.txv_cloud);
			gallery.onClick(newView);
			break;
		case 3:
			gallery.delayHandler.postDelayed(new DelayedBackupRunnable(this), 200);
			break;
		case 4:
			// Only auto compress is checked here, so a logged-in user without it still gets the
			// guide.
			if (Util.isAutoCompress()) {
				Intent backupIntent = new Intent(gallery, BackupActivity.class);
				gallery.startActivity(backupIntent);
			} else {
				Intent guideIntent = new Intent(gallery, GuideBackupActivity.class);
				gallery.startActivity(guideIntent);
			}
			break;
		default:
			break;
		}
	}
}
