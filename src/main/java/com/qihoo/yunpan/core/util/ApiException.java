/*
 * Carries a failed cloud API call up the stack as an unchecked exception. The ApiResponse
 * constructors keep the server's reply for callers to read, while detail, reason and itemId are
 * left for the thrower to set.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.ApiResponse;

/**
 * An unchecked failure of a cloud API call. response holds the server's reply, with its errno, when
 * there was one; detail names the API method, reason the part that reported it and itemId the item
 * it concerns.
 */
public class ApiException extends RuntimeException {
    public ApiResponse response;
    public String detail;
    public String reason;
    public String itemId;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApiException(ApiResponse response) {
        // The message is built from response.errno, so response must not be null here.
        this("Server returned error number: " + response.errno, response);
    }

    public ApiException(String message, ApiResponse response) {
        super(message);
        this.response = response;
    }
}
