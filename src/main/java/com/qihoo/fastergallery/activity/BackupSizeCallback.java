/*
 * Works like the count callback but for today's totals: a non-null long array from the Mapper
 * caller is posted as message 1001. BackupMessageHandler then reads the size at index 0 and the
 * count at index 1.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class BackupSizeCallback implements Mapper {
    final BackupActivity activity;

    BackupSizeCallback(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object object) {
        long[] result = (long[]) object;
        if (result != null) {
            Message m = new Message();
            m.what = 1001;
            m.obj = result;
            this.activity.handler.sendMessage(m);
        }
        return null;
    }

    @Override
    public Object decode(Object object) {
        return null;
    }
}
