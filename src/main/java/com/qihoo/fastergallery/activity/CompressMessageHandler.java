package com.qihoo.fastergallery.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Util;

/**
 * Shows compress progress on the handler's thread.
 */
class CompressMessageHandler extends Handler {
    final CompressAcvtivity activity;

    CompressMessageHandler(CompressAcvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1001:
            long[] progressData = (long[]) msg.obj;
            // Index 0 is the size compressed so far and index 1 is the finished count. If
            // getSaveRoomSize returns 0, the status text is not updated.
            long finishedCount = progressData[1];
            long currentCompressSize = progressData[0];
            if (Util.getSaveRoomSize() != 0)
                this.activity.statusText.setText(Util.buildTodaySummary(this.activity, finishedCount, currentCompressSize, ""));
            break;
        }
    }
}
