/*
 * Handles message 1002 from SelectAlbumMapper by parsing the message object's string form into an
 * int and passing it to updateConfirmButton; other codes are ignored.
 */
package com.qihoo.fastergallery.activity;

import android.os.Handler;
import android.os.Message;

class SelectAlbumHandler extends Handler {
	final SelectAlbumActivity activity;
	SelectAlbumHandler(SelectAlbumActivity act){
		this.activity = act;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			int hideAlbumCount = Integer.parseInt(String.valueOf(msg.obj));
			activity.updateConfirmButton(hideAlbumCount);
			break;
		}
	}
}
