/*
 * Remembers the last non-empty message the server sent for each error code, in a map guarded by
 * the instance lock. getErrorMessage stores a fresh text and returns it. An empty text falls back
 * to the stored one, and then to the app's connect-failed string.
 */
package com.qihoo.yunpan.core.util;

import android.app.Application;
import android.text.TextUtils;

import com.qihoo.fastergallery.R;

import java.util.HashMap;

/**
 * The messages the server gave for its error numbers. Each message seen through getErrorMessage
 * is kept under its code, so getString can tell a later text apart (Util.showToast skips the
 * "2006" one).
 */
public class ErrorMessages {
    private final Application application;
    private final HashMap<String, String> messages = new HashMap<String, String>();

    public ErrorMessages(Application application) {
        this.application = application;
    }

    public synchronized String getString(String code, String defaultValue) {
        // A code seen only with empty messages is never stored, so this returns defaultValue for
        // it.
        String message = messages.get(code);
        return message == null ? defaultValue : message;
    }

    /** The server's message for code, kept for later; the default message when it gave none. */
    public synchronized String getErrorMessage(String code, String message) {
        if (TextUtils.isEmpty(message)) {
            return getString(code, getDefaultErrorMessage());
        }
        messages.put(code, message);
        return message;
    }

    public String getDefaultErrorMessage() {
        return application.getString(R.string.connect_server_failed);
    }
}
