/*
 * Reads the whole crash file as UTF-8 text and passes it as the text argument of
 * FeedbackSender.send, returning whatever send returns.
 */
package com.qihoo.yunpan.crash.report;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Util;

import java.io.FileInputStream;

/**
 * Sends the saved crash log (AppConfig.crashFile) through the feedback channel, its text as the
 * feedback text and the crash and logcat files attached. Returns the server's errno, or -999 when
 * there is no crash log or nothing could be sent.
 */
class CrashReporter {
    private final Activity activity;

    CrashReporter(Activity activity) {
        this.activity = activity;
    }

    int sendCrashReport() {
        String text;
        try {
            // Any exception while opening or reading, such as a crash file that does not exist
            // yet, is caught and ends the report before a FeedbackSender is made.
            text = Util.readStreamToString(new FileInputStream(AppConfig.crashFile), "UTF-8", true);
        } catch (Exception e) {
            return -999;
        }
        return new FeedbackSender(activity).send("", text, true);
    }
}
