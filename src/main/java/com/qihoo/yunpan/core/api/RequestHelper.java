/*
 * Builds, signs, sends and checks the API calls in this package. The host helpers pick a server
 * and decide where parameters go. requestApi adds the token cookie and wraps failures.
 * executeRequest assembles the signed query, headers and optional multipart body, then loops over
 * hosts with growing timeouts and delayed retries. parseResponse checks the HTTP status and errno
 * and hands back the data object. The remaining static methods either build signed URLs for
 * thumbnails, covers and login without sending them, or fetch plain JSON with a separate client.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;
import android.net.Proxy;
import android.text.TextUtils;
import com.quatetia.CursorDump;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.SpecialNode;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.FileBody2;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Md5Util;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

/**
 * Shared request plumbing for the photo and feed endpoints. Every helper here attaches the user's
 * q and t cookies and parses the reply with RequestHelper.parseResponse.
 */
public abstract class RequestHelper {

    /**
     * Host for photo and xiangce calls; requestPhotoOrFeed uses it for any action not starting
     * with "Feed".
     */
    private static final String PHOTO_HOST = "api.photo.storage.example";
    /**
     * Used only by requestPhotoOrFeed, and only for actions whose name starts with "Feed".
     */
    private static final String FEED_HOST = "api.feed.storage.example";

    /**
     * Same as requestPhoto but with a host chosen by the caller. postParams, with q and t
     * appended, are handed to request as cookies, so they travel in the Cookie header of a GET,
     * not in a body.
     */
    static JSONObject requestWithHost(String host, User user, String action, String[] queryParams, String[] postParams) {
        // Starting from an empty array lets concatStrings always append the q/t pair.
        if (postParams == null) {
            postParams = new String[0];
        }
        postParams = Util.concatStrings(postParams, new String[]{"q", user.userCenterUser.q, "t", user.userCenterUser.t});
        ApiServer server = new ApiServer();
        server.host = host;
        ApiResponse response = RequestHelper.request(server, action, queryParams, postParams, true, user);
        return RequestHelper.parseResponse(response, true, true);
    }

    /**
     * Sends a GET to PHOTO_HOST with queryParams in the signed query string. postParams plus the
     * user's q and t all become cookies, and buildCookieHeader URL-encodes every value except q
     * and t.
     */
    static JSONObject requestPhoto(User user, String action, String[] queryParams, String[] postParams) {
        if (postParams == null) {
            postParams = new String[0];
        }
        postParams = Util.concatStrings(postParams, new String[]{"q", user.userCenterUser.q, "t", user.userCenterUser.t});
        ApiServer server = new ApiServer();
        server.host = PHOTO_HOST;
        ApiResponse response = RequestHelper.request(server, action, queryParams, postParams, true, user);
        return RequestHelper.parseResponse(response, true, true);
    }

    /**
     * POSTs a multipart form to PHOTO_HOST: postParams become UTF-8 text parts and q and t go as
     * cookies. The TaskContext lets executeRequest apply the task's error handler, cancellation
     * and timeouts.
     */
    static JSONObject requestPhotoWithCallback(User user, String action, String[] queryParams, String[] postParams, TaskContext taskContext) {
        ApiServer server = new ApiServer();
        server.host = PHOTO_HOST;
        ApiResponse response = RequestHelper.requestWithFilesAndContext(server, action, queryParams, postParams, null, Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t), false, true, user, taskContext);
        return RequestHelper.parseResponse(response, true, true);
    }

    /**
     * Chooses FEED_HOST for actions starting with "Feed" and PHOTO_HOST for all others, so
     * "Feed.getFeedsByDate" goes to the feed host and "Comment.addLike" to the photo host. The
     * call is then posted like requestPhotoWithCallback but without a task context.
     */
    static JSONObject requestPhotoOrFeed(User user, String action, String[] queryParams, String[] postParams) {
        ApiServer server = new ApiServer();
        if (action.startsWith("Feed"))
            server.host = FEED_HOST;
        else
            server.host = PHOTO_HOST;
        ApiResponse response = RequestHelper.requestWithFiles(server, action, queryParams, postParams, null, Util.arrayOf("q", user.userCenterUser.q, "t", user.userCenterUser.t), false, true, user);
        return RequestHelper.parseResponse(response, true, true);
    }

    /**
     * Returns the array under key, or a new empty array when the object or key is null or the
     * value is missing or not an array, so callers can iterate without null checks.
     */
    static JSONArray getJsonArray(JSONObject v, String key) {
        JSONArray jsonArray = new JSONArray();
        if (v != null && key != null && v.optJSONArray(key) != null) {
            jsonArray = v.optJSONArray(key);
        }
        return jsonArray;
    }

    /**
     * Default scheme for every URL built here; executeRequest switches to https only for a first
     * attempt that asked for it.
     */
    public static final String scheme = "http";

    /**
     * Always a GET with no files or parts; the cookies array is sent as given, after requestApi
     * adds the token.
     */
    protected static final ApiResponse request(ApiServer apiServer, String func, String[] params, String[] cookies,
                                               boolean parseResponse, User user) {
        String[] files = null;
        UploadPart[] parts = null;
        boolean useGet = true;

        ApiResponse ret = requestApi(apiServer, func, params, files, parts, cookies, useGet, parseResponse, user, null);
        return ret;
    }

    /**
     * Passes files and parts straight through. For a POST, files holds key/value pairs that become
     * text parts.
     */
    protected static final ApiResponse requestWithFiles(ApiServer apiServer, String func, String[] params, String[] files,
                                                        UploadPart[] parts, String[] cookies,
                                                        boolean useGet, boolean parseResponse, User user) {
        ApiResponse ret = requestApi(apiServer, func, params, files, parts, cookies, useGet, parseResponse, user, null);
        return ret;
    }

    /**
     * Same as requestWithFiles but with a TaskContext, which ties retries, cancellation and part
     * progress to a transfer.
     */
    protected static final ApiResponse requestWithFilesAndContext(ApiServer apiServer, String func, String[] params,
                                                                  String[] files, UploadPart[] parts, String[] cookies,
                                                                  boolean useGet, boolean parseResponse, User user,
                                                                  TaskContext ctx) {
        ApiResponse ret = requestApi(apiServer, func, params, files, parts, cookies, useGet, parseResponse, user, ctx);
        return ret;
    }

    /**
     * Single funnel for every request variant: it adds a token cookie when the user has one, runs
     * executeRequest, and turns any failure into ApiException.
     */
    private static ApiResponse requestApi(ApiServer apiServer, String func, String[] params, String[] files,
                                          UploadPart[] parts, String[] cookies, boolean useGet, boolean parseResponse,
                                          User user, TaskContext ctx) {
        try {
            if (!TextUtils.isEmpty(user.yunpanUser.token)) {
                cookies = Util.mergeArrays(cookies, new String[] {
                        "token", user.yunpanUser.token
                });
            }
            ApiResponse result = executeRequest(apiServer, func, user, params, files, parts, cookies,
                    parseResponse, useGet, ctx);
            return result;
        } catch (Exception hre) {
            // An ApiException passes through unchanged. Anything else, including an IOException
            // rethrown by executeRequest, is wrapped with detail set to the function name.
            if (hre instanceof com.qihoo.yunpan.core.util.ApiException) {
                throw (com.qihoo.yunpan.core.util.ApiException) hre;
            }
            com.qihoo.yunpan.core.util.ApiException re = new com.qihoo.yunpan.core.util.ApiException("Error while making an api call", hre);
            re.detail = func;
            throw re;
        }
    }

    /**
     * Performs one logical request with retries. The signed parameters always go in the URL query
     * of /intf.php. For a POST the body is a multipart entity built once from files and parts and
     * written again on every attempt. The loop ends on a response that does not throw, on an
     * IOException it chooses not to retry, or on cancellation during a wait.
     */
    protected static ApiResponse executeRequest(ApiServer apiServer, String func, User user,
                                                String[] params, String[] files, UploadPart[] parts,
                                                String[] cookies, boolean parseResponse,
                                                boolean useGet, TaskContext ctx) {
        TransferTask task = ctx == null ? null : ctx.getTransferTask();

        // A null server means the user's configured API server. The four host helpers above always
        // pass one; AudioUrlHelper passes null.
        if (apiServer == null) {
            apiServer = user.userConfig.apiUrl;
        }

        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair>();
        if (user != null) {
            postParams = buildBaseParams(func, user);
        }
        // The caller's params are appended after buildBaseParams has computed the sign, so the
        // signature covers only the base set.
        postParams = appendParams(postParams, params);

        // A parameter named internal_prefer_https is a flag, not a real parameter: it is removed
        // from the query and makes the first attempt use https on the server's own host. The
        // removal inside the for-each is followed at once by break, so the iterator is never
        // advanced after the change.
        boolean preferHttps = false;
        for (NameValuePair pair : postParams) {
            if (pair.getName().equals("internal_prefer_https")) {
                preferHttps = true;
                postParams.remove(pair);
                break;
            }
        }

        // The HttpGet or HttpPost object only holds headers. The request itself goes out over
        // HttpURLConnection, which copies these headers below.
        HttpRequestBase method;
        if (useGet) {
            method = new HttpGet();
        } else {
            method = new HttpPost();
        }

        ErrorHandler errorHandler = task == null ? null : task.getErrorHandler();

        ApiResponse result = new ApiResponse();
        result.url = "";
        CursorDump.dump(result);

        HostInfo hi = null;

        String cookieStr = null;
        // When no cookies were given, no Cookie header is added at all.
        if (cookies != null && cookies.length != 0) {
            cookieStr = buildCookieHeader(cookies);
        }

        HttpEntity entity = null;

        method.addHeader("Accept-Encoding", "gzip");
        if (cookieStr != null) {
            method.addHeader("Cookie", cookieStr);
        }
        // Both host headers carry the logical server name, even when the connection goes to a
        // different host chosen below.
        method.addHeader("X-QIHOO-HOST", apiServer.host);
        method.addHeader("Host", apiServer.host);

        if (!useGet) {
            MultipartEntityBuilder b = MultipartEntityBuilder.create();
            // This fixed boundary literal is repeated in the POST Content-Type header further
            // down, and both must stay identical for the body to be framed correctly.
            String boundary = "1p2D5F8W7217As634111";

            b.setBoundary(boundary);

            // files is read as key/value pairs, and each pair becomes a text/plain UTF-8 part.
            if (files != null && files.length > 0) {
                Logger.log("http", "Post body =" + Util.keyValueArrayToString(files));
                for (int i = 0; i < files.length; i += 2) {
                    String key = files[i];
                    String value = files[i + 1];

                    ContentType ct = ContentType.create("text/plain", "UTF-8");
                    b.addTextBody(key, value, ct);
                }
            }

            if (parts != null && parts.length > 0) {
                for (UploadPart part : parts) {
                    // Without a context each part's data is added as a plain binary body; with
                    // one, FileBody2 wraps the data together with the context.
                    if (ctx == null) {
                        b.addBinaryBody(part.name, part.data, part.contentType, part.fileName);
                    } else {
                        b.addPart(part.name, new FileBody2(part.fileName, part.data, ctx));
                    }
                }
            }

            // The entity is built once, before the retry loop, and written out again on each
            // attempt.
            entity = b.build();
        }

        // attempt counts failed tries. It selects the host and the timeout scale, and it is the
        // count checked against the retry limit after an IOException.
        int attempt = 0;
        while (true) {
            HostManager hm = null;
            try {
                hm = GlobalManager.getInstance().getNetworkType();

                // HostManager picks a host per attempt, so a retry can reach a different host than
                // the first try did.
                hi = hm.selectHost(apiServer, attempt);

                // When the system has a default proxy, a direct-type host is replaced by the
                // server's own name.
                if (!TextUtils.isEmpty(Proxy.getDefaultHost()) && hi.type == HostType.TYPE_DIRECT) {
                    hi.host = apiServer.host;
                }
                String tScheme = scheme;
                // The https preference applies to attempt 0 only; later retries use http on the
                // selected host.
                if (preferHttps && attempt == 0) {
                    tScheme = "https";
                    hi.host = apiServer.host;
                }
                // A configured host override wins over both rules above, forcing http and that
                // host on every attempt.
                if (SdkConfig.hostOverride() != null) {
                    tScheme = "http";
                    hi.host = SdkConfig.hostOverride();
                }

                URI uri = null;

                try {
                    // The query is the URL-encoded parameter list plus a trailing "&". If building
                    // the URI throws, the exception is dropped and result.url stays "" in the
                    // logs.
                    uri = URIUtils.createURI(tScheme, hi.host, -1, "/intf.php",
                            URLEncodedUtils.format(postParams, "UTF-8") + "&", null);
                    result.url = uri.toURL().toString();
                } catch (Exception e) {

                }
                Logger.log("http", "Start request: " + result.url);
                Logger.log("http", "Cookie count=" + (cookies == null ? 0 : cookies.length / 2));

                // Timeouts grow with the attempt: attempts 0 and 1 use 10 s to connect and 30 s to
                // read, attempt 2 uses 20 s and 60 s, and attempt 3 or later uses 40 s and 120 s.
                int timeoutMultiplier = 1;
                if (attempt < 2) {
                    timeoutMultiplier = 1;
                } else if (attempt == 2) {
                    timeoutMultiplier = 2;
                } else {
                    timeoutMultiplier = 4;
                }
                int connectTimeout = 10000 * timeoutMultiplier;
                int readTimeout = 30000 * timeoutMultiplier;

                if (task != null) {
                    connectTimeout = timeoutMultiplier * task.getTotalCount();
                    readTimeout = timeoutMultiplier * task.getState();
                }

                URL url = new URL(uri.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // setFollowRedirects is a static HttpURLConnection setting, so it applies to every
                // connection in the process, not just this one.
                HttpURLConnection.setFollowRedirects(true);

                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                Header[] headers = method.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    Header header = headers[i];
                    connection.addRequestProperty(header.getName(), header.getValue());
                }

                // A GET sends no body. A POST writes the multipart entity under a Content-Type
                // naming the same boundary the builder used.
                if (useGet) {
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();
                } else {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "1p2D5F8W7217As634111");
                    DataOutputStream ds = new DataOutputStream(connection.getOutputStream());
                    entity.writeTo(ds);
                    ds.flush();
                }

                // The timer brackets getResponseCode, which waits for the status line; for a POST
                // the body has already been written by then.
                Logger.startTimer("request");
                int responseCode = connection.getResponseCode();
                Logger.log("http", "End request: " + result.url + ", http status code:" + responseCode +
                        ", time took:" + Logger.stopTimer("request"), true);

                result.cookies = getCookies(connection);
                result.headers = getResponseHeaders(connection);
                result.statusCode = responseCode;
                // Only a 200 has its body read. Gzip is undone when the server says so, and the
                // body is then kept as UTF-8 text when parseResponse is true, or as raw bytes read
                // with the task context otherwise.
                if (responseCode == 200) {
                    InputStream inputStream = connection.getInputStream();
                    if ("gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"))) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    if (parseResponse) {
                        result.body = Util.readStreamToString(inputStream, "utf-8", true);
                        Logger.log("http", "Response string is: ");
                        Logger.log("http", result.toString());
                    } else {
                        result.data = Util.readStreamToBytes(inputStream, true, ctx);
                    }
                } else {
                    Logger.log("httpf", "请求收到http错误码 " + responseCode +", " + result.url);
                    Logger.log("http", result.headers.toString());
                    Logger.log("http", result.cookies.toString());
                    // A status of 400 or above, except 514, throws HttpRetryException, which is an
                    // IOException, so it is retried like a network failure. Codes below 400 other
                    // than 200, and 514, end the loop with no body read; parseResponse later
                    // reports them as an HTTP status error when asked to throw.
                    if (result.statusCode >= HttpStatus.SC_BAD_REQUEST && result.statusCode != 514) {
                        throw new HttpRetryException("HTTP error code " + result.statusCode
                                + " " + result.headers.toString(), result.statusCode);
                    }
                }

                // Any status that did not throw ends the loop here.
                break;
            } catch (IOException ioe) {
                // The counter grows first, so the first retry runs with attempt 1.
                attempt++;

                // The task's error handler may return a delay in ms, or -1; either -1 or the
                // absence of a handler leaves the default rules below in charge.
                int retryDelay = -1;
                if (errorHandler != null) {
                    retryDelay = errorHandler.handleError(ioe, attempt, result.url);
                }
                // With no delay offered, the call gives up when attempt passes 5, when a handler
                // exists, or when the network is down; otherwise it waits 5000 ms. Without a
                // handler that allows at most 6 tries while the network stays up. With a handler
                // that keeps returning delays, the handler alone decides when to stop.
                if (retryDelay == -1) {
                    Logger.log("httpf", "第 " + attempt + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 不再重试\n  " + result.url, ioe, true);
                    if (attempt > 5 || errorHandler != null || !GlobalManager.getInstance().isNetworkAvailable()) {
                        // sneakyThrow rethrows the original IOException unchanged, and requestApi
                        // then wraps it in ApiException.
                        throw RequestHelper.<RuntimeException>sneakyThrow(ioe);
                    }

                    retryDelay = 5000;
                }
                // The failed host is marked only while the network is up, so an offline spell does
                // not count against every host tried.
                if (GlobalManager.getInstance().isNetworkAvailable()) {
                    hm.markFailed(hi.host);
                }

                // Retry messages are logged only for the first eight failures.
                if (attempt < 9) {
                    Logger.log("httpf", "第 " + attempt + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 等待 " + retryDelay + " ms 后重试\n  " + result.url, ioe, true);
                }

                Controller controller = ctx == null ? null : ctx.getProgressCounter();
                boolean immediate = false;

                // The wait is cut into 1 s sleeps so a cancellation is noticed within about a
                // second. For example, a 5000 ms delay sleeps four 1 s slices and then a final
                // 1000 ms.
                int elapsed = 0;
                while (true) {
                    if (controller != null && controller.isCancelled()) {
                        immediate = true;
                        break;
                    }

                    if (retryDelay > 1000) {
                        Util.sleepQuietly(1000);
                        retryDelay -= 1000;
                        elapsed += 1000;
                    } else {
                        Util.sleepQuietly(retryDelay);
                        retryDelay = 0;
                    }

                    // For a task whose elapsed time is under 10 s, the wait ends early once more
                    // than 3 s have passed, so a 5000 ms delay becomes 4 s.
                    if (task != null) {
                        if (task.getElapsedTime() < 10 * 1000 && elapsed > 3 * 1000) {
                            Logger.log("httpf", "网络已变化，立即重试 " + result.url, true);
                            break;
                        }
                    }

                    if (retryDelay <= 0) {
                        break;
                    }
                }

                // After a cancellation the outer loop stops and result is returned as filled so
                // far, without a body.
                if (immediate) {
                    Logger.log("httpf", "放弃重试，主动停止: " + result.url, true);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Shorthand that returns the data object of a successful reply, or an empty object when the
     * reply has none.
     */
    protected static JSONObject parseResponse(ApiResponse resp, boolean throwExceptionIfError) {
        return parseResponse(resp, throwExceptionIfError, true, true);
    }

    /**
     * With needData false, only the status and errno are checked and null is returned.
     */
    public static JSONObject parseResponse(ApiResponse response, boolean throwExceptionIfError, boolean needData) {
        return parseResponse(response, throwExceptionIfError, needData, true);
    }

    /**
     * Checks the status and errno and throws on any error, but returns no data because
     * returnDataIfNoData is false.
     */
    protected static void checkResponse(ApiResponse resp) {
        parseResponse(resp, true, true, false);
    }

    /**
     * Returns the "data" object of a successful reply, or an empty JSONObject when "data" is
     * missing or not an object. It returns null when needData or returnDataIfNoData is false, or
     * when an error is found but not thrown. A non-200 status copies the status into errno and
     * throws, but only when throwExceptionIfError is set. For example, status 200 with {"errno":0}
     * returns an empty object, while {"errno":5,"errmsg":"x"} throws when the flag is set and
     * returns null otherwise.
     */
    protected static JSONObject parseResponse(ApiResponse response, boolean throwExceptionIfError, boolean needData, boolean returnDataIfNoData) {
        JSONObject data = null;
        if (response.statusCode == 200) {
            String str = response.body;
            boolean ret = true;
            // An empty body is an error only when needData is set and throwing is requested.
            // Without needData an empty body passes silently.
            if (TextUtils.isEmpty(str)) {
                ret = false;
            }

            if (needData) {
                if (ret) {
                    try {
                        JSONObject json = new JSONObject(str);
                        boolean err = checkErrno(json, response, throwExceptionIfError);
                        if (!err && returnDataIfNoData) {
                            data = json.optJSONObject("data") != null ? json.getJSONObject("data") : new JSONObject();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON always throws ApiException, whatever
                        // throwExceptionIfError says.
                        throw new com.qihoo.yunpan.core.util.ApiException(e);
                    }
                } else if (throwExceptionIfError) {
                    throw new com.qihoo.yunpan.core.util.ApiException("Can not parse empty string as json", response);
                }
            } else {
                if (ret) {
                    try {
                        JSONObject json = new JSONObject(str);
                        boolean err = checkErrno(json, response, throwExceptionIfError);
                    } catch (JSONException e) {
                        throw new com.qihoo.yunpan.core.util.ApiException(e);
                    }
                }
            }
        } else if (throwExceptionIfError) {
            response.errno = response.statusCode;
            throw new com.qihoo.yunpan.core.util.ApiException("Http status error: status " + response.statusCode, response);
        }

        return data;
    }

    /**
     * Copies errno into the response, and errmsg too when errno is nonzero; it returns true for a
     * server error it did not throw. A missing errno, or a missing errmsg beside a nonzero errno,
     * throws JSONException.
     */
    private static final boolean checkErrno(JSONObject obj, ApiResponse response, boolean throwExceptionIfError) throws JSONException {
        boolean ret = false;
        response.errno = obj.getInt("errno");
        if (response.errno != 0) {
            ret = true;
            response.errorMessage = obj.getString("errmsg");
            if (throwExceptionIfError) {
                throw new com.qihoo.yunpan.core.util.ApiException("Server returned error number: " + response.errno + ", error message: " + response.errorMessage, response);
            }
        }
        return ret;
    }

    /**
     * Builds the signed parameter list shared by every call and URL here. Only method, qid,
     * devtype, v, devid, devname and rtick are signed; sign, ofmt and pid are appended after the
     * signature is computed.
     */
    private static ArrayList<NameValuePair> buildBaseParams(String pathInfo, User user) {
        ArrayList<NameValuePair> dsParam = new ArrayList<NameValuePair>();
        // The sign-in calls run before onLogin has made the user's settings: they send tick 0.
        com.qihoo.yunpan.core.util.AppPreferences settings = GlobalManager.getInstance().getState().settings;

        dsParam = appendParams(dsParam,
                "method", pathInfo,
                "qid", user.userCenterUser.qid,
                "devtype", SdkConfig.DEFAULT_FOLDER_NAME,
                "v", AppConfig.appVersionName,
                "devid", AppConfig.deviceId,
                "devname", AppConfig.deviceInfo,
                "rtick", String.valueOf(settings == null ? 0 : settings.getRequestTick(true))
        );

        String sigItem = sign(dsParam, SdkConfig.APP_SECRET_MD5);
        dsParam.add(new BasicNameValuePair("sign", sigItem));
        dsParam.add(new BasicNameValuePair("ofmt", "json"));
        dsParam.add(new BasicNameValuePair("pid", AppConfig.currentPage));
        return dsParam;
    }

    /**
     * Flattens each header's values into one string by plain concatenation with no separator, so
     * two values "a" and "b" become "ab".
     */
    private static HashMap<String, String> getResponseHeaders(HttpURLConnection connection) {
        HashMap<String, String> responseHeaders = new HashMap<String, String>();
        Map<String, List<String>> map = connection.getHeaderFields();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> header = (Map.Entry<String, List<String>>) iterator.next();
            String val = "";
            Iterator<String> hs = header.getValue().iterator();
            while (hs.hasNext()) {
                String item = hs.next();
                val += item;
            }
            responseHeaders.put(header.getKey(), val);
        }

        return responseHeaders;
    }

    /**
     * Reads one Set-Cookie header value and splits it on ";" and then "=". Attributes such as Path
     * therefore also become map entries, "a=b=c" is stored as a→b, and a part without "=" maps to
     * "".
     */
    private static HashMap<String, String> getCookies(HttpURLConnection connection) {
        HashMap<String, String> result = new HashMap<String, String>();
        String cookie = connection.getHeaderField("Set-Cookie");
        if (cookie != null) {
            String[] arrCookies = cookie.split(";");
            for (int i = 0; i < arrCookies.length; i++) {
                String[] kv = arrCookies[i].split("=");
                result.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
            }
        }

        return result;
    }

    /**
     * po holds alternating keys and values, so an odd count throws ArrayIndexOutOfBoundsException
     * at the last key. A null list starts fresh, and a null or empty po returns the list
     * unchanged.
     */
    public static ArrayList<NameValuePair> appendParams(ArrayList<NameValuePair> pa, String... po) {
        if (pa == null) {
            pa = new ArrayList<NameValuePair>();
        }
        if (po == null || po.length == 0) {
            return pa;
        }
        for (int i = 0; i < po.length; i += 2) {
            String k = po[i];
            String v = po[i + 1];
            pa.add(new BasicNameValuePair(k, v));
        }
        return pa;
    }

    /**
     * Joins key/value pairs as key=value, each followed by ";". Values of q and t, in any letter
     * case, are written raw, while all others are URL-encoded as UTF-8, so {"q","a b","x","a b"}
     * gives "q=a b;x=a+b;".
     */
    public static String buildCookieHeader(String[] cookies) {
        StringBuilder builder = new StringBuilder("");

        for (int i = 0; i < cookies.length; i += 2) {
            String key = cookies[i];
            String value = cookies[i + 1];
            if (key.toLowerCase(Locale.US).equals("t") || key.toLowerCase(Locale.US).equals("q")) {
                builder.append(key).append("=").append(value).append(";");
            } else {
                // An encoding failure only prints a stack trace and leaves that pair out.
                try {
                    String ev = URLEncoder.encode(value, "UTF-8");
                    builder.append(key).append("=").append(ev).append(";");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Signs by sorting the pairs' "name=value" strings, joining them with no separator, appending
     * sigKey and taking the MD5. For example, method=X and v=1 join as "method=Xv=1" before the
     * key is added. The order of the input list therefore does not change the result.
     */
    public static String sign(List<NameValuePair> dsParam, String sigKey) {
        List<String> buffer = new ArrayList<String>();
        for (NameValuePair entry : dsParam) {
            buffer.add(entry.toString());
        }

        Collections.sort(buffer);

        StringBuilder sb = new StringBuilder();
        for (String key : buffer) {
            sb.append(key);
        }
        sb.append(sigKey);
        return Md5Util.md5String(sb.toString());
    }

    /**
     * GETs the URL as rewritten by SdkConfig.overrideUrl, using its own client with a 30 s connect
     * and 60 s read timeout and no signing or cookies. Lines are joined without newlines, and the
     * HTTP status is not checked. Any failure, including a non-JSON body, is printed, and null is
     * returned.
     */
    public static JSONObject fetchJson(String url) {
        final BasicHttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);

        HttpClient client = new DefaultHttpClient(httpParams);
        StringBuilder builder = new StringBuilder();
        HttpGet get = new HttpGet(SdkConfig.overrideUrl(url));
        JSONObject result = null;
        try {
            HttpResponse response = client.execute(get);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            result = new JSONObject(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds, but does not send, a signed User.loginJump URL for the current global user on that
     * user's API host, adding the token and fixed dest_addr and check_ip values. Unlike
     * executeRequest, its query has no trailing "&". On failure the result is "".
     */
    public static String getLoginJumpUrl() {
        User user = GlobalManager.getInstance().getState().user;
        ArrayList<NameValuePair> postParams = buildBaseParams("User.loginJump", user);
        postParams.add(new BasicNameValuePair("token", user.yunpanUser.token));
        postParams.add(new BasicNameValuePair("dest_addr", "msfile"));
        postParams.add(new BasicNameValuePair("check_ip", "0"));
        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost(user.userConfig.apiUrl.host), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {
            Logger.log("xxx", "exception", e, false);
        }

        return url;
    }

    /**
     * Builds a signed image URL on serverHost after SdkConfig.overrideHost. gid is added only when
     * non-null, and width and height go as separate fields.
     */
    public static String getImageUrl(String func, String serverHost, String gid, String nid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        if (gid != null) {
            postParams.add(new BasicNameValuePair("gid", gid));
        }
        postParams.add(new BasicNameValuePair("nid", nid));
        postParams.add(new BasicNameValuePair("width", String.valueOf(w)));
        postParams.add(new BasicNameValuePair("height", String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost(serverHost), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Builds the URL on the user's API host with the size encoded as "w_h", so 200 and 100 give
     * "200_100".
     */
    public static String getSizedImageUrl(String func, String nid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        postParams.add(new BasicNameValuePair("nid", nid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost(user.userConfig.apiUrl.host), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Builds a xiangce thumbnail URL carrying nid, xid and a "w_h" size on the thumbnail host,
     * after SdkConfig.overrideHost.
     */
    public static String getXiangceThumbUrl(String func, String nid, String xid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        postParams.add(new BasicNameValuePair("nid", nid));
        postParams.add(new BasicNameValuePair("xid", xid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost("thumbs.gallery.example"), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Builds a thumbnail URL for a file id, always through User.getThumb with the id sent as fqid.
     */
    public static String getFileThumbUrl(String fqid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams("User.getThumb", user);
        postParams.add(new BasicNameValuePair("fqid", fqid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost("thumbs.gallery.example"), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Builds a photo thumbnail URL by nid only, with no xid; getThumbUrl uses it for the all-photo
     * set.
     */
    public static String getPhotoThumbUrl(String func, String nid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        postParams.add(new BasicNameValuePair("nid", nid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost("thumbs.gallery.example"), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * An empty feedQid is filled from shareQid on the node itself before the URL is built, so the
     * change stays on the caller's node.
     */
    public static String getShareThumbUrl(String func, Node node, int w, int h, User user) {
        if (TextUtils.isEmpty(node.feedQid)) {
            node.feedQid = node.shareQid;
        }
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        postParams.add(new BasicNameValuePair("nid", node.nid));
        postParams.add(new BasicNameValuePair("feed_qid", node.feedQid));
        postParams.add(new BasicNameValuePair("share_qid", node.shareQid));
        postParams.add(new BasicNameValuePair("feed_id", node.feedId));
        postParams.add(new BasicNameValuePair("sid", node.sid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost("thumbs.gallery.example"), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Builds a cover URL for a xiangce by xid through Xiangce.getCover on the thumbnail host.
     */
    public static String getCoverUrl(String xid, int w, int h, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams("Xiangce.getCover", user);
        postParams.add(new BasicNameValuePair("xid", xid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost("thumbs.gallery.example"), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    public static String getThumbUrl(Node node, int type, User user) {
        int twidth = 0;
        int theight = 0;
        // type 2 selects the large thumbnail size
        if (type == 2) {
            twidth = AppConfig.LARGE_THUMB_SIZE[0];
            theight = AppConfig.LARGE_THUMB_SIZE[1];
        } else {
            twidth = AppConfig.MEDIUM_THUMB_SIZE[0];
            theight = AppConfig.MEDIUM_THUMB_SIZE[1];
        }

        String ret = null;
        // Builders are tried in order. A SpecialNode uses File.getThumb, and a node with a sid
        // uses the share thumbnail. A grouped node in xid "0" gets the all-photo thumbnail, and
        // any other grouped node gets the xiangce thumbnail. An ungrouped node without a parent
        // uses File.getThumbByNid, and an ungrouped node with a parent gets null.
        if (node instanceof SpecialNode) {
            ret = getFileUrl("File.getThumb", node, twidth, theight, user);
        } else if (node.sid != null) {
            ret = getShareThumbUrl("Share.getThumb", node, twidth, theight, user);
        } else {
            if (node.hasGroup()) {
                if (node.xid.equals("0")) {
                    ret = getPhotoThumbUrl("AllPhoto.getThumb", node.nid, twidth, theight, user);
                } else {
                    ret = getXiangceThumbUrl("Photo.getThumb", node.nid, node.xid, twidth, theight, user);
                }
            } else if (!node.hasParent()) {
                ret = getSizedImageUrl("File.getThumbByNid", node.nid, twidth, theight, user);
            }
        }

        return ret;
    }

    /**
     * Uses the user's API host and sends the node id as "id", not "nid".
     */
    public static String getFileUrl(String func, Node node, int width, int height, User user) {
        ArrayList<NameValuePair> postParams = buildBaseParams(func, user);
        postParams.add(new BasicNameValuePair("id", node.nid));
        postParams.add(new BasicNameValuePair("size", String.valueOf(width) + "_" + String.valueOf(height)));
        postParams.add(new BasicNameValuePair("dummy", "0"));

        String url = "";
        try {
            URI uri = URIUtils.createURI(scheme, SdkConfig.overrideHost(user.userConfig.apiUrl.host), -1, "/intf.php",
                    URLEncodedUtils.format(postParams, "UTF-8"), null);
            url = uri.toURL().toString();
        } catch (Exception e) {

        }

        return url;
    }

    /**
     * Walks the cause chain and returns true when any link is a connect or unknown-host error,
     * such as a wrapper whose cause is an UnknownHostException.
     */
    public static boolean isConnectionError(Throwable io) {
        Throwable err = io;
        while (err != null) {
            if (err instanceof HttpHostConnectException) {
                return true;
            }

            if (err instanceof ConnectException) {
                return true;
            }

            if (err instanceof UnknownHostException) {
                return true;
            }

            err = err.getCause();
        }

        return false;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
