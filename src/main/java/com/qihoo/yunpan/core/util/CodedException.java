/*
 * Pairs an integer error code with an optional message in an unchecked exception. The exception
 * text is the code, followed by ": message" when a message is given; e.g. code 120 with message
 * "x" gives "120: x".
 */
package com.qihoo.yunpan.core.util;

/**
 * An unchecked failure with one of the app's error codes (core.database.ErrorCodes, 110 to 140).
 */
public class CodedException extends RuntimeException {
    public final int code;
    public final String message;

    public CodedException(int code, String message, Throwable cause) {
        super(code + (message == null ? "" : ": " + message), cause);
        this.code = code;
        this.message = message;
    }
}
