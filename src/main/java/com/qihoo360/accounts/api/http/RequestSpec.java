/*
 * Describes one call; RequestExecutor reads its URI, cookie header and parameters, and passes the
 * body text through decryptResponse.
 */
package com.qihoo360.accounts.api.http;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * One sign-in server call: where it goes, the Cookie header it sends (built from the given
 * cookies; null for none), the form parameters it posts, and how its answer is decrypted.
 */
public interface RequestSpec {

    URI getUri();

    /**
     * cookies may be null; returning null sends no Cookie header.
     */
    String getCookie(Map<String, String> cookies);

    List<NameValuePair> getParams();

    String decryptResponse(String data);
}
