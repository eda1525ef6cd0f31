/*
 * Mapper whose encode sends a non-null long[] progress array to the activity's handler as message
 * 1001, skipping arrays whose first entry is 0; both encode and decode return null.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class ProgressUpdateCallback implements Mapper {
    final CompressAcvtivity activity;

    ProgressUpdateCallback(CompressAcvtivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object obj) {
        long[] progressInfo = (long[]) obj;
        if (progressInfo != null) {
            // A progressInfo[0] of 0 is ignored (this mapper is never registered as a listener).
            if (progressInfo[0] != 0) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = progressInfo;
                activity.handler.sendMessage(msg);
            }
        }
        return null;
    }

    @Override
    public Object decode(Object obj) {
        return null;
    }
}
