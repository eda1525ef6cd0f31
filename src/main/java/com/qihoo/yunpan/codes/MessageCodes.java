/*
 * Turns a numeric action code into the log line "event <code>" under the user-action log type;
 * nothing else is recorded.
 */
package com.qihoo.yunpan.codes;

import com.qihoo.yunpan.core.util.LogTypes;
import com.qihoo.yunpan.core.util.Logger;

/**
 * The app's stats hook: each user action the screens report by code is written to the
 * user-action log.
 */
public class MessageCodes {
    public static void dispatchCode(int code) {
        Logger.log(LogTypes.USER_ACTION_FOLDER, "event " + code, true);
    }
}
