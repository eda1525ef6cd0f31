/*
 * Mapper callback that receives the Counters list for the detail screen and switches the activity
 * to match. A null or empty list shows the no-record text and state. Otherwise the list goes to
 * the adapter and message 1001 is sent, so DetailMessageHandler shows the list and refreshes it.
 */
package com.qihoo.fastergallery.activity;

import android.os.Message;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.beans.Counters;
import com.qihoo.yunpan.core.util.Mapper;

import java.util.ArrayList;

class DetailListCallback implements Mapper {
    final BackupDetialActivity activity;

    DetailListCallback(BackupDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object encode(Object object) {
        final ArrayList<Counters> countList = (ArrayList<Counters>) object;
        if (countList == null || countList.isEmpty()) {
            // The manager calls from its worker thread: the views change on the UI thread.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.noRecordText.setText(activity.getString(R.string.fs_backup_detial_havenot));
                    activity.switchState(DetailState.DetialNoRecord);
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    // setItems runs before the message is sent, so the handler's
                    // notifyDataSetChanged sees the new items.
                    activity.adapter.setItems(countList);
                    Message m = new Message();
                    m.what = 1001;
                    activity.handler.sendMessage(m);
                }
            });
        }
        return null;
    }

    @Override
    public Object decode(Object object) {
        return null;
    }
}
