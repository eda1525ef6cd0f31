/*
 * Runs on the activity's handler and turns the long arrays posted by BackupCountCallback (what
 * 1002) and BackupSizeCallback (what 1001) into text on BackupActivity. Counts are wrapped in
 * green font tags and parsed with Html.fromHtml, so the numbers stand out inside the string
 * resource. Messages with any other code are ignored.
 */
package com.qihoo.fastergallery.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.qihoo.fastergallery.R;
import com.qihoo.yunpan.core.util.Util;

class BackupMessageHandler extends Handler {
    final BackupActivity activity;

    BackupMessageHandler(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1002:
            long[] result = (long[]) msg.obj;
            long allCount = result[1];
            // With nothing backed up yet, only the total goes into the totalcount string, for
            // example 120. Otherwise the backed-up count and the total both go into the count
            // string, for example 30 and 120.
            if (this.activity.backedUpCount == 0) {
                Util.setVisibilityIfChanged(this.activity.saveCountText, View.VISIBLE);
                Util.setVisibilityIfChanged(this.activity.saveCountText, View.VISIBLE);
                this.activity.saveCountText.setText(Html.fromHtml(this.activity.getString(R.string.fs_backup_compress_totalcount, "<font color=#34d68c>" + allCount + "</font>")));
            } else {
                Util.setVisibilityIfChanged(this.activity.saveCountText, View.VISIBLE);
                this.activity.saveCountText.setText(Html.fromHtml(this.activity.getString(R.string.fs_backup_compress_count, "<font color=#34d68c>" + this.activity.backedUpCount + "</font>", "<font color=#34d68c>" + allCount + "</font>")));
            }

            break;

        case 1001:
            long[] result2 = (long[]) msg.obj;
            // Index 0 is today's size and index 1 is today's count.
            long todayCount = result2[1];
            long todaySize = result2[0];
            // A save-room size of 0 leaves lastBackupText unchanged.
            if (Util.getSaveRoomSize() != 0)
                this.activity.lastBackupText.setText(Util.buildTodaySummary(this.activity, todayCount, todaySize, ""));
            break;
        }
    }
}
