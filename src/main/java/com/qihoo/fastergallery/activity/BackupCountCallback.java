/*
 * Receives a long array from a Mapper caller and passes it to BackupActivity's handler as message
 * 1002, where BackupMessageHandler reads index 1 as the total count.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.yunpan.core.util.Mapper;

class BackupCountCallback implements Mapper {
    final BackupActivity activity;

    BackupCountCallback(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object object) {
        // A null result sends no message, so the count text stays as it was.
        long[] result = (long[]) object;
        if (result != null) {
            Message m = new Message();
            m.what = 1002;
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
