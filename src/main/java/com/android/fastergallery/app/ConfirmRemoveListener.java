package com.android.fastergallery.app;

import android.content.DialogInterface;

import com.android.fastergallery.util.ViewUtil;
import com.qihoo.yunpan.core.manager.GlobalManager;

/**
 * Confirmation dialog handler that removes the task for one path.
 */
class ConfirmRemoveListener implements DialogInterface.OnClickListener {

	final Gallery gallery;
	final String path;

	ConfirmRemoveListener(Gallery gallery, String path) {
		super();
		this.gallery = gallery;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Only the negative button just dismisses. Any other button removes the task for path from
		// the global task manager and hides the gallery's active view.
		if (id == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
		} else {
			GlobalManager.getInstance().getTaskManager().removeTask(path);
			ViewUtil.setVisible(false, gallery.activeView);
		}
	}
}
