/*
 * Each request is parsed, logged in calls, then dispatched: /intf.php by its method parameter,
 * other paths through registerPath. A byte[] result goes out raw; other results are wrapped with
 * errno 0. Fail gives errno and errmsg with HTTP 200, HttpStatus gives an empty body, and any
 * other exception gives errno 9999. Sign-in runs q/t cookies, then Webapi.active, then User.login
 * for a token that user() checks on every cloud call.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the cloud API server, which cannot be reached from here: a small real HTTP server on
 * loopback answering the intf.php?method=... calls of the app's jobs. Query, form or multipart
 * fields and cookies of a request are merged into one parameter map, as the client spreads its
 * parameters over all three; replies are {"errno":..,"errmsg":..,"data":{..}}. Users come from
 * standin.Accounts; everything else is kept in memory.
 */
public class CloudServer {
    /** One request: its parameters (query, body fields and cookies merged) and its file parts. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();
        public final Map<String, String> cookies = new HashMap<String, String>();
        public String path;
        /** Headers the reply carries (a handler may add Set-Cookie lines). */
        public final com.sun.net.httpserver.Headers replyHeaders = new com.sun.net.httpserver.Headers();

        public String get(String key) {
            return params.get(key);
        }
    }

    /** An error reply: errno and errmsg at the top, no data. */
    public static class Fail extends RuntimeException {
        final int errno;

        public Fail(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    /** A reply with an HTTP error status (such as 503 from an overloaded server) and an empty body. */
    public static class HttpStatus extends RuntimeException {
        final int status;

        public HttpStatus(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    /** Answers one call: a JSON value (the reply's data), byte[] (sent raw) or null (empty data). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private HttpServer server;
    private final Map<String, Handler> methods = new HashMap<String, Handler>();
    private final Map<String, Handler> paths = new HashMap<String, Handler>();
    /** Every request served, as "method" or the path, in order. */
    public final List<String> calls = new ArrayList<String>();

    public CloudServer() {
        methods.put("User.getConfigV4", this::getConfig);
        methods.put("Webapi.active", this::activate);
        methods.put("User.login", this::login);
        methods.put("User.getUserDetail", this::userDetail);
    }

    /** Answers the intf.php calls named method. */
    public void register(String method, Handler handler) {
        methods.put(method, handler);
    }

    /** Answers the requests to path (calls that are not intf.php?method=...). */
    public void registerPath(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** Starts listening on 127.0.0.1 on a free port; returns "127.0.0.1:port". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return host();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        byte[] raw = null;
        int status = 200;
        try {
            Request request = parse(exchange);
            String method = "/intf.php".equals(request.path) ? request.get("method") : null;
            synchronized (calls) {
                calls.add(method != null ? method : request.path);
            }
            Handler handler = method == null ? paths.get(request.path) : methods.get(method);
            if (handler == null) {
                throw new Fail(404, "unknown call " + (method != null ? method : request.path));
            }
            Object data = handler.handle(request);
            exchange.getResponseHeaders().putAll(request.replyHeaders);
            if (data instanceof byte[]) {
                raw = (byte[]) data;
            } else {
                reply.put("errno", 0).put("errmsg", "").put("data", data == null ? new JSONObject() : data);
            }
        } catch (HttpStatus h) {
            status = h.status;
            raw = new byte[0];
        } catch (Fail f) {
            put(reply, "errno", f.errno);
            put(reply, "errmsg", f.getMessage());
        } catch (Exception e) {
            put(reply, "errno", 9999);
            put(reply, "errmsg", String.valueOf(e));
        }
        byte[] body = raw != null ? raw : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        // An empty body (HttpStatus) is announced with -1, which the JDK server reads as no body
        // at all.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (Exception ignored) {
        }
    }

    static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.path = exchange.getRequestURI().getPath();
        form(exchange.getRequestURI().getRawQuery(), r.params);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        // Query fields go in first, body fields overwrite them, and cookies fill only keys neither
        // one set.
        for (Map.Entry<String, String> c : r.cookies.entrySet()) {
            if (!r.params.containsKey(c.getKey())) r.params.put(c.getKey(), c.getValue());
        }
        return r;
    }

    static void form(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // A delimiter followed by "--" is the closing boundary.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            // Math.max below keeps an empty part from giving a negative range.
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    r.files.put(name, data);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        // The offset skips the leading space or semicolon, the key, '=' and the quote. For `
        // name="file"` it is 4 + 3 = 7 past i.
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- sign-in ----

    private Accounts.Account signedIn(Request r) {
        Accounts.Account a = Accounts.byTokens(r.cookies.get("q"), r.cookies.get("t"));
        if (a == null) throw new Fail(2006, "invalid q/t");
        return a;
    }

    private Object getConfig(Request r) throws Exception {
        signedIn(r);
        JSONObject data = new JSONObject();
        for (String key : new String[] {"api", "q", "wapi", "capi"}) {
            data.put(key, new JSONArray().put(new JSONObject().put("http", host())));
        }
        return data;
    }

    private Object activate(Request r) {
        signedIn(r).activated = true;
        return null;
    }

    private Object login(Request r) throws Exception {
        Accounts.Account a = signedIn(r);
        // Login fails with 2014 until Webapi.active has marked the account, and each login
        // replaces the previous token.
        if (!a.activated) throw new Fail(2014, "cloud not opened");
        a.token = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("token", a.token).put("token_dead_time", System.currentTimeMillis() / 1000 + 86400);
    }

    /** The account a cloud call is made for: its token cookie must be the one User.login gave. */
    Accounts.Account user(Request r) {
        Accounts.Account a = Accounts.byCloudToken(r.cookies.get("token"));
        if (a == null) throw new Fail(2006, "invalid token");
        return a;
    }

    private Object userDetail(Request r) throws Exception {
        Accounts.Account a = user(r);
        return new JSONObject().put("used_size", a.usedSize).put("total_size", a.totalSize)
                .put("nickName", a.nickname).put("userName", a.username).put("level", 1)
                .put("login_count", 1).put("count_node", 0).put("image_url", "").put("sex", "")
                .put("last_login_time", System.currentTimeMillis() / 1000).put("last_login_ip", "127.0.0.1");
    }
}
