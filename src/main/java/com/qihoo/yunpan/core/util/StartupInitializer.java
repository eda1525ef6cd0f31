/*
 * Puts a crash-logging handler in front of whatever default uncaught-exception handler was set
 * before initialize ran.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;

import com.qihoo.yunpan.AppConfig;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Runs once from the Application: installs a handler that writes an uncaught exception to
 * AppConfig.crashFile (which feedback attaches) before the default handler ends the process.
 */
public class StartupInitializer {
    public void initialize(Context context) {
        // The previous handler is captured first so it still runs afterwards. Calling initialize
        // twice would chain two loggers and write each crash twice.
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // Makes AppConfig.logDir before opening the crash file in append mode. Earlier
                // crashes are kept, and each entry starts with the time and the thread name.
                AppConfig.logDir.mkdirs();
                try (PrintWriter out = new PrintWriter(new FileWriter(AppConfig.crashFile, true))) {
                    out.println(Util.DATE_TIME_FORMAT.format(new java.util.Date()) + " " + thread.getName());
                    error.printStackTrace(out);
                } catch (Exception e) {
                    Logger.error("crash", "cannot write " + AppConfig.crashFile, e);
                }
                if (next != null) {
                    next.uncaughtException(thread, error);
                }
            }
        });
    }
}
