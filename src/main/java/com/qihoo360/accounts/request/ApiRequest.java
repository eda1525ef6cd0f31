/*
 * Builds and protects the parameter lists sent to the account server's /api.php endpoint. A caller
 * first fills an ArrayList with its own pairs and passes it to addCommonParams, which appends the
 * method, version, source, format and device fields and, last, a signature over the whole list.
 * encryptParams then turns the list into one encrypted "parad" value plus the source id in clear.
 * buildBaseUri or buildUriWithParams picks http or https by platform level, and decryptResponse
 * reverses the encryption on the reply. Scheme and host are static, so a server override applied
 * by any constructor holds for every instance.
 */
package com.qihoo360.accounts.request;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.qihoo360.accounts.api.ServerConfig;
import com.qihoo360.accounts.api.http.RequestSigner;
import com.qihoo360.accounts.base.config.DebugConfig;
import com.qihoo360.accounts.util.CryptoUtils;
import com.qihoo360.accounts.util.DeviceInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class ApiRequest {
    private static final String LOG_TAG = "ACCOUNT.ClientAuthKey";
    private static final String API_PATH = "/api.php";

    private static final String KEY_METHOD = "method";
    private static final String KEY_VERSION = "v";
    private static final String KEY_FROM = "from";
    private static final String KEY_FORMAT = "format";
    private static final String KEY_SIG = "sig";
    private static final String KEY_VT_GUID = "vt_guid";
    private static final String KEY_MID = "mid";
    private static final String KEY_RES_MODE = "res_mode";

    private static final String FORMAT_JSON = "json";

    /**
     * These are static and mutable: any constructor may replace both schemes and the host for the
     * whole process.
     */
    private static String secureScheme = "https";
    private static String plainScheme = "http";

    private static String host = "passport.360.cn";

    public final String sourceId, signKey, cryptKey;

    /**
     * Example: a sourceId of "mpc_abc" is stored as "mpl_abc". String.replace swaps every "mpc" in
     * the string, not just the prefix, so "mpc_mpc" becomes "mpl_mpl".
     */
    public ApiRequest(String sourceId, String signKey, String cryptKey) {
        if (sourceId.startsWith("mpc_")) {
            sourceId = sourceId.replace("mpc", "mpl");
        }
        this.sourceId = sourceId;
        this.signKey = signKey;
        this.cryptKey = cryptKey;

        // The override needs the debug flag and both ServerConfig values to be non-null. When it
        // applies, the secure and plain schemes both take the configured scheme, so the
        // platform-level choice in the URI builders no longer changes the result.
        if (DebugConfig.overrideServer && ServerConfig.scheme != null && ServerConfig.host != null) {
            secureScheme = ServerConfig.scheme;
            plainScheme = ServerConfig.scheme;
            host = ServerConfig.host;
        }
    }

    /**
     * 完成通用请求参数
     *
     * @param context Context
     * @param action  String
     * @param params  ArrayList
     */
    public final void addCommonParams(Context context, String action,
                                      ArrayList<NameValuePair> params) {
        // The caller's own pairs must already be in the list. Each common pair is appended after
        // them so that the signature, added last, covers everything. Calling this twice on one
        // list appends a second copy of every common pair except vt_guid and mid.
        params.add(new BasicNameValuePair(KEY_METHOD, action));

        // 版本号，来源
        params.add(new BasicNameValuePair(KEY_VERSION,
                DeviceInfo.getVersion(context)));
        params.add(new BasicNameValuePair(KEY_FROM, sourceId));

        // format
        params.add(new BasicNameValuePair(KEY_FORMAT, FORMAT_JSON));

        // res_mode
        params.add(new BasicNameValuePair(KEY_RES_MODE, "1"));

        // vt_guid 未提供时使用当前时间戳
        if (!hasParam(params, KEY_VT_GUID)) {
            // This runs only when no pair named vt_guid exists, in any letter case. The value is
            // then the current time in milliseconds since the epoch, as a decimal string.
            params.add(new BasicNameValuePair(KEY_VT_GUID, ("" + new Date().getTime())));
        }

        // As with vt_guid, mid comes from DeviceInfo only when the caller supplied none.
        if (!hasParam(params, KEY_MID)) {
            params.add(new BasicNameValuePair(KEY_MID, DeviceInfo
                    .getDeviceId(context)));
        }

        // sig
        params.add(new BasicNameValuePair(KEY_SIG, RequestSigner.sign(params,
                signKey)));
    }

    /**
     * Form-encodes the full list as UTF-8, e.g. "method=a&v=1&...", and encrypts that string with
     * cryptKey. It returns a new two-pair list, the ciphertext under "parad" and the source id
     * under "from", and does not modify the input list.
     */
    public final List<NameValuePair> encryptParams(
            ArrayList<NameValuePair> params) {
        String uncrypted = URLEncodedUtils.format(params, HTTP.UTF_8);

        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "uncrypted params: " + uncrypted);
        }

        String crypted = CryptoUtils.encrypt(uncrypted, this.cryptKey);
        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "crypted: " + crypted);
        }

        ArrayList<NameValuePair> cryptedParams = new ArrayList<NameValuePair>();
        cryptedParams.add(new BasicNameValuePair("parad", crypted));
        // The source id is sent in clear here, in addition to its encrypted copy inside parad.
        cryptedParams.add(new BasicNameValuePair("from", sourceId));
        return cryptedParams;
    }

    public final String decryptResponse(String cryptedRes) {
        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "res crypted: " + cryptedRes);
        }

        // Uses the same cryptKey as encryptParams, so both ends of one request share that key.
        String res = CryptoUtils.decrypt(cryptedRes, this.cryptKey);

        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "res uncrypted: " + res);
        }

        return res;
    }

    /**
     * Returns the endpoint with no query string; port -1 keeps any port out of the URI. Request
     * specs that use this method send their parameters separately through getParams.
     */
    public final URI buildBaseUri() throws URISyntaxException {
        String scheme = secureScheme;
        // Platforms older than API level 8 (Froyo) use the plain scheme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            scheme = plainScheme;
        }

        URI uri = URIUtils.createURI(scheme, host, -1, API_PATH,
                null, null);
        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "crypted uri: " + uri.toString());
        }
        return uri;
    }

    /**
     * Unlike buildBaseUri, this method puts the encrypted parad and from pairs into the query
     * string. The params must already carry the common fields and the signature.
     */
    public final URI buildUriWithParams(ArrayList<NameValuePair> params) throws URISyntaxException {
        List<NameValuePair> cryptedParams = encryptParams(params);
        String q = URLEncodedUtils.format(cryptedParams, HTTP.UTF_8);

        String scheme = secureScheme;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            scheme = plainScheme;
        }

        URI uri = URIUtils.createURI(scheme, host, -1, API_PATH,
                q, null);
        if (DebugConfig.VERBOSE) {
            Log.d(LOG_TAG, "crypted uri: " + uri.toString());
        }
        return uri;
    }

    /**
     * Names are compared ignoring case, so a pair named "Mid" counts as mid.
     */
    private boolean hasParam(ArrayList<NameValuePair> params, String name) {
        for (NameValuePair p : params) {
            if (p.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
