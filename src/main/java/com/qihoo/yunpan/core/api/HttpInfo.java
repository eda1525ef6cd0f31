/*
 * Keeps only the authority part of the http value and copies iplist; hostList and url1 stay null.
 */
package com.qihoo.yunpan.core.api;

import org.json.JSONObject;

/**
 * Reads the "http" member of a reply object (the address the next call goes to, given as
 * "host[:port]" or as a url) into an ApiServer, together with its "iplist".
 */
public class HttpInfo {
    public static ApiServer parse(JSONObject obj) {
        ApiServer server = new ApiServer();
        String http = obj.optString("http", null);
        if (http != null) {
            int start = http.indexOf("://");
            if (start >= 0) {
                http = http.substring(start + 3);
            }
            int end = http.indexOf('/');
            if (end >= 0) {
                http = http.substring(0, end);
            }
        }
        server.host = http;
        server.ipList = obj.optString("iplist", null);
        return server;
    }
}
