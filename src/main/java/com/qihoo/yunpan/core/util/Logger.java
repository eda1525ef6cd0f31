/*
 * Every level method funnels into write. write builds the text, adding the stack trace when a
 * throwable is given, prints it to logcat and keeps a copy in memoryLog while that is enabled.
 * When asked, it also appends the text to a file named after the tag. startTimer and stopTimer
 * time named spans in a shared map. memoryLog and timers are locked on themselves, and file
 * appends lock the class.
 */
package com.qihoo.yunpan.core.util;

import android.util.Log;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.Triple;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's log: every line goes to android.util.Log and, while memoryLogEnabled is set, into
 * memoryLog (tag, message, time) for the debug viewer. A trailing boolean asks for the line to be
 * appended to the log file of that tag too; logToFile appends to the file of a LogTypes folder
 * under AppConfig.logDir.
 */
public class Logger {
    /**
     * Off by default. While it is false nothing is added to memoryLog, and lines already there
     * stay.
     */
    public static boolean memoryLogEnabled = false;
    /**
     * Grows without bound while enabled. Readers must lock on the list itself before iterating, as
     * write does when adding.
     */
    public static final ArrayList<Triple<String, String, Long>> memoryLog = new ArrayList<Triple<String, String, Long>>();
    private static final HashMap<String, Long> timers = new HashMap<String, Long>();

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null, false);
    }

    public static void debug(String tag, String msg, Throwable t, boolean toFile) {
        write(Log.DEBUG, tag, msg, t, toFile);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null, false);
    }

    public static void info(String tag, String msg, boolean toFile) {
        write(Log.INFO, tag, msg, null, toFile);
    }

    public static void info(String tag, String msg, Throwable t, boolean toFile) {
        write(Log.INFO, tag, msg, t, toFile);
    }

    public static void log(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null, false);
    }

    public static void log(String tag, String msg, boolean toFile) {
        write(Log.VERBOSE, tag, msg, null, toFile);
    }

    public static void log(String tag, String msg, Throwable t, boolean toFile) {
        write(Log.VERBOSE, tag, msg, t, toFile);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null, false);
    }

    public static void warn(String tag, String msg, Throwable t) {
        write(Log.WARN, tag, msg, t, false);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null, false);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t, false);
    }

    public static void error(String tag, String msg, Throwable t, boolean toFile) {
        write(Log.ERROR, tag, msg, t, toFile);
    }

    /** Logs where the call came from. */
    public static void trace(String tag) {
        trace(tag, "");
    }

    public static void trace(String tag, String msg) {
        // The new Throwable's stack trace is the call path, so the line shows who called trace.
        write(Log.VERBOSE, tag, msg, new Throwable("trace"), false);
    }

    /** Appends a timestamped line to folder's file under AppConfig.logDir; a failure is only logged. */
    public static void logToFile(String folder, String msg) {
        // Goes through write, so the line also reaches logcat and memoryLog at INFO, with folder
        // as the tag.
        write(Log.INFO, folder, msg, null, true);
    }

    /** The file half of logToFile: write() has logged the line already. */
    private static synchronized void appendToFile(String folder, String msg) {
        File file = new File(AppConfig.logDir, folder + ".txt");
        // mkdirs makes the log folder on first use, and append mode keeps the earlier lines.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(Util.DATE_TIME_FORMAT.format(new java.util.Date()) + " " + msg + "\n");
        } catch (Exception e) {
            // Reports through Log directly, so the failure reaches logcat only, not memoryLog or a
            // file.
            Log.w(folder, "cannot write " + file, e);
        }
    }

    public static void startTimer(String name) {
        synchronized (timers) {
            timers.put(name, System.currentTimeMillis());
        }
    }

    /** Milliseconds since startTimer(name), or -1 when that timer was not started. */
    public static long stopTimer(String name) {
        Long start;
        synchronized (timers) {
            // remove makes each timer one-shot: a second stopTimer for the same name returns -1.
            // Calling startTimer again before stopping restarts the span.
            start = timers.remove(name);
        }
        return start == null ? -1 : System.currentTimeMillis() - start;
    }

    private static void write(int level, String tag, String msg, Throwable t, boolean toFile) {
        // E.g. msg "x" with a throwable gives "x", a newline, then the full stack trace, and that
        // same text goes to every sink.
        String text = t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
        Log.println(level, tag, text);
        if (memoryLogEnabled) {
            synchronized (memoryLog) {
                memoryLog.add(new Triple<String, String, Long>(tag, text, System.currentTimeMillis()));
            }
        }
        if (toFile) {
            appendToFile(tag, text);
        }
    }
}
