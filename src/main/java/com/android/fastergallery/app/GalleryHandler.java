package com.android.fastergallery.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qihoo.yunpan.core.util.Util;

class GalleryHandler extends Handler {

	final Gallery gallery;

	GalleryHandler(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	/*
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message message) {
		// Message 1004 carries the long[] {saved size, count} from GalleryResultCallback. A zero
		// first element builds the summary with zeros; otherwise both are used. Other codes are
		// ignored.
		switch (message.what) {
		case 1004:
			String title = "";

			long[] timeData = (long[]) message.obj;

			if (timeData[0] == 0) {
				title = Util.buildTodaySummary(gallery, 0, 0, "");
				gallery.titleText.setText(title);
			} else {
				title = Util.buildTodaySummary(gallery, timeData[1], timeData[0], "");
				gallery.titleText.setText(title);
			}

			// The progress view is swapped for the content only after the title is set.
			Util.setVisibilityIfChanged(gallery.progressView, View.GONE);
			Util.setVisibilityIfChanged(gallery.contentView, View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
