/*
 * One app entry of an authorization request, plus the step that turns a list of them into a JSON
 * array string.
 */
package com.qihoo360.accounts.api.action.request.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app asked about in CommonAccount.checkMobileApp: its signing public key, the package name's
 * hashCode, the package name and its version code.
 */
public class AuthRequestItem {
    public String publicKey;
    public int hash;
    public String packageName;
    public String versionCode;

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("publicKey", publicKey);
        json.put("hash", hash);
        json.put("packageName", packageName);
        // versionCode goes out under the key "version"; a null String field is left out, since
        // org.json's put with a null value removes the key.
        json.put("version", versionCode);
        return json;
    }

    /** The authPkgs parameter: a JSON list of the items. */
    public static String toJson(List<AuthRequestItem> items) {
        // An empty list gives "[]"; two items give a two-element array in list order.
        JSONArray array = new JSONArray();
        try {
            for (AuthRequestItem item : items) {
                array.put(item.toJsonObject());
            }
        } catch (JSONException e) {
            // only strings and ints are put
        }
        return array.toString();
    }
}
