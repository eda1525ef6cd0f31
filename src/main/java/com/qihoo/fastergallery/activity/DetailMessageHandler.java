/*
 * Handles message 1001 from DetailListCallback by switching the detail screen to its list state
 * and telling the adapter that its data changed. Messages with any other code are ignored.
 */
package com.qihoo.fastergallery.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;

class DetailMessageHandler extends Handler {
    final BackupDetialActivity activity;

    DetailMessageHandler(BackupDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            this.activity.switchState(DetailState.DetialList);
            this.activity.adapter.notifyDataSetChanged();
            Logger.debug("test1", "notifyDataSetChanged enter");
            break;
        }
    }
}
