package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class BackupStatusMapper implements Mapper{
	final BackupActivity activity;
	BackupStatusMapper(BackupActivity act){
		this.activity = act;
	}
	@Override
	public Object encode(Object object) {
		long[] status = (long[]) object;
        // Null and a status[0] of 0 are ignored (this mapper is never registered as a listener).
        // Any other value is passed whole to the handler as message 1001.
        if (status != null) {
            if (status[0] != 0) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = status;
                activity.handler.sendMessage(msg);
            }
        }
		return null;
	}

	@Override
	public Object decode(Object encode) {
		return null;
	}
}
