/*
 * Forwards a long[] result to the gallery's message handler as message 1004, so the handler
 * updates the views. decode does nothing, and both methods return null.
 */
package com.android.fastergallery.app;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class GalleryResultCallback implements Mapper {

	final Gallery gallery;

	GalleryResultCallback(Gallery gallery) {
		super();
		this.gallery = gallery;
	}

	@Override
	public Object encode(Object obj) {
		// A non-null argument of another type throws ClassCastException; null sends nothing.
		long[] timeData = (long[]) obj;
		if (timeData != null) {
			Message message = new Message();
			message.what = 1004;
			message.obj = timeData;

			gallery.messageHandler.sendMessage(message);
		}

		return null;
	}

	@Override
	public Object decode(Object obj) {
		return null;
	}
}
