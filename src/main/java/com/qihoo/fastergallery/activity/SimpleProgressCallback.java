/*
 * Mapper whose encode sends every non-null long[] progress array to the activity's handler as
 * message 1001, with no check on its entries; both methods return null.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class SimpleProgressCallback implements Mapper {
    final CompressAcvtivity activity;

    SimpleProgressCallback(CompressAcvtivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object obj) {
        long[] progressInfo = (long[]) obj;
        if (progressInfo != null) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = progressInfo;
            // A new Message is built for each update, so each one carries its own array.
            activity.handler.sendMessage(msg);
        }
        return null;
    }

    @Override
    public Object decode(Object obj) {
        return null;
    }
}
