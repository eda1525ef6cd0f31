package com.android.fastergallery.app;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.qihoo.fastergallery.R;

/**
 * Dialog handler that cancels the task whose id is stored on the close button of the gallery's
 * detail panel.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final Gallery gallery;

	DeleteConfirmListener(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (gallery.detailContainer != null) {
			ImageButton view = (ImageButton) gallery.detailContainer.findViewById(R.id.btnClose);
			// The button's tag must hold a Long; a missing tag makes the unboxing throw.
			long id = (Long) view.getTag();
			gallery.appManager.getTaskManager().cancelTask(id);
			dialog.dismiss();
		}
	}
}
