/*
 * Fields are null or zero until set; headers and cookies are maps that may stay null, so readers
 * check them before lookups.
 */
package com.qihoo.yunpan.core.beans;

import java.util.HashMap;

/**
 * One reply of the cloud API: what the HTTP layer read (url, status, headers, cookies, body or raw
 * data) and what the parser found in the JSON (errno, 0 for success, and the server's message).
 */
public class ApiResponse {
    public String url;
    public int statusCode;
    public HashMap<String, String> headers;
    public HashMap<String, String> cookies;
    public String body;
    public byte[] data;
    public int errno;
    public String errorMessage;
}
