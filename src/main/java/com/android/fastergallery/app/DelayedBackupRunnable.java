package com.android.fastergallery.app;

import android.content.Intent;

import com.qihoo.fastergallery.activity.BackupActivity;
import com.qihoo.fastergallery.activity.GuideBackupActivity;
import com.qihoo.yunpan.core.util.Util;

/**
 * Runnable that DrawerItemClickListener posts 200 ms after the drawer row at position 3 is tapped;
 * it opens the backup screen or its guide.
 */
class DelayedBackupRunnable implements Runnable {

	final DrawerItemClickListener owner;

	DelayedBackupRunnable(DrawerItemClickListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.gallery.drawerLayout != null) {
			// Unlike the position 4 row, being logged in also leads to the backup screen even when
			// auto compress is off.
			if (Util.isAutoCompress() || owner.gallery.appManager.isLoggedIn()) {
				BackupActivity.launch(owner.gallery);
			} else {
				Intent guideIntent = new Intent(owner.gallery, GuideBackupActivity.class);
				owner.gallery.startActivity(guideIntent);
			}
		}
	}
}
