/*
 * Sends one POST described by a RequestSpec and keeps the result. getBytes does the work: it
 * writes the buildEntity body, requires status 200, then fills the cookie and header maps and
 * caches the body. getBody, getCookies and getHeaders all depend on that call, and later calls
 * reuse the cached body without sending again.
 */
package com.qihoo360.accounts.api.http.client;

import android.content.Context;

import com.qihoo360.accounts.api.http.RequestException;
import com.qihoo360.accounts.api.http.RequestSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Runs one sign-in server call on the calling thread: POSTs the spec's form parameters to its URI
 * with its Cookie header, and keeps the answer, the cookies the server set and the values of the
 * requested names (looked up in those cookies, then in the response headers). The body is an
 * httpclient entity; it goes out through the platform's HttpURLConnection, because Android (and
 * Robolectric's android-all) carry old copies of some org.apache.http.conn classes that break
 * httpclient 4.5's own connection code.
 */
public class RequestExecutor {

    /**
     * Used for both the connect and the read timeout; a timeout arrives as an IOException and ends
     * as CODE_NETWORK.
     */
    private static final int TIMEOUT_MS = 30000;

    protected final Context context;
    protected final RequestSpec spec;
    private final Map<String, String> requestCookies;
    private final List<String> headerNames;

    private final Map<String, String> cookies = new HashMap<String, String>();
    private final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Set only after a full success, so a failed call leaves it null and the next call posts
     * again.
     */
    private byte[] bytes;

    public RequestExecutor(Context context, RequestSpec spec) {
        this(context, spec, null, null);
    }

    public RequestExecutor(Context context, RequestSpec spec, Map<String, String> requestCookies,
            List<String> headerNames) {
        this.context = context;
        this.spec = spec;
        this.requestCookies = requestCookies;
        this.headerNames = headerNames;
    }

    /** The form body posted; subclasses send other bodies. */
    protected HttpEntity buildEntity() throws UnsupportedEncodingException {
        return new UrlEncodedFormEntity(spec.getParams(), "UTF-8");
    }

    /** Posts the call and returns the raw answer. */
    public byte[] getBytes() throws RequestException, UnsupportedEncodingException {
        if (bytes != null) {
            return bytes;
        }
        URI uri = spec.getUri();
        // A missing URI is reported with the network code, like an unreachable server.
        if (uri == null) {
            throw new RequestException(RequestException.CODE_NETWORK, "no uri", null);
        }
        // Built before connecting; an encoding failure here propagates as itself rather than as a
        // RequestException.
        HttpEntity entity = buildEntity();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) uri.toURL().openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Redirects are not followed, so a 302 ends in the status check below as a
            // RequestException with code 302.
            conn.setInstanceFollowRedirects(false);
            String cookie = spec.getCookie(requestCookies);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if (entity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            // The body must be written before getResponseCode, which completes the request; the
            // stream is closed even if writing fails.
            OutputStream out = conn.getOutputStream();
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status but 200, including other 2xx codes, throws without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RequestException(status, "http status " + status, null);
            }
            byte[] body = readAll(conn.getInputStream());
            // HttpURLConnection lists the status line under a null key, which the check below
            // skips.
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // Header names are case-insensitive.
                if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                    continue;
                }
                for (String v : header.getValue()) {
                    // Example: "Q=abc; path=/; HttpOnly" gives the pair "Q=abc", stored as Q to
                    // abc.
                    int semi = v.indexOf(';');
                    String pair = semi >= 0 ? v.substring(0, semi) : v;
                    int eq = pair.indexOf('=');
                    // eq > 0 skips text without '=' or with an empty name; "T=" is kept with an
                    // empty value, and a repeated name keeps the last value.
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            if (headerNames != null) {
                for (String name : headerNames) {
                    // A cookie wins over a header of the same name; names found in neither are
                    // left out of the map.
                    if (cookies.containsKey(name)) {
                        headers.put(name, cookies.get(name));
                    } else if (conn.getHeaderField(name) != null) {
                        headers.put(name, conn.getHeaderField(name));
                    }
                }
            }
            bytes = body;
            return bytes;
        } catch (IOException e) {
            // Covers connect, write and read failures; the status RequestException is not an
            // IOException, so it passes through unchanged.
            throw new RequestException(RequestException.CODE_NETWORK, e.getMessage(), e);
        } finally {
            // Runs on every path, including the status throw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Posts the call and returns the decrypted answer text. */
    public String getBody() throws RequestException, UnsupportedEncodingException {
        // Triggers the request if getBytes has not run yet, then decodes the body as UTF-8 and
        // lets the spec decrypt it.
        return spec.decryptResponse(new String(getBytes(), "UTF-8"));
    }

    /** Cookies the server set (name to value); empty before the call. */
    public Map<String, String> getCookies() {
        return cookies;
    }

    /** Values of the requested names found in the answer. */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
