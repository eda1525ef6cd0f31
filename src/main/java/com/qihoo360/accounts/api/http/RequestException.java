/*
 * Checked exception for transport failures; code is either an HTTP status such as 404 or
 * CODE_NETWORK.
 */
package com.qihoo360.accounts.api.http;

/**
 * A sign-in server call that failed in transport: code is the HTTP status, or 20100 when the
 * server could not be reached (the cause says why).
 */
public class RequestException extends Exception {

    /** No answer from the server (connect/read failed). */
    public static final int CODE_NETWORK = 20100;

    /**
     * Example: a 500 answer gives code 500, and a refused connection gives 20100.
     */
    private final int code;

    public RequestException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
