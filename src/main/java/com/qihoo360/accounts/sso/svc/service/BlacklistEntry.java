/*
 * A plain holder that carries one package's record between SignatureInfo and a JSON object in the
 * saved file. toJson writes five keys, and fromJson reads whichever keys are present. Absent ints
 * stay 0 and absent strings stay null.
 */
package com.qihoo360.accounts.sso.svc.service;

import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class BlacklistEntry {

    public String pkg;

    public int id;

    public int flag;

    public int values;

    public String body;

    public BlacklistEntry() {
    }

    /**
     * org.json's put with a null value removes the key, so a null pkg or body is simply absent
     * from the output and comes back null through fromJson. A JSONException is only logged, and
     * the object built so far is returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(JsonKeys.PACKAGE, pkg);
            json.put(JsonKeys.ID, id);
            json.put(JsonKeys.FLAG, flag);
            json.put(JsonKeys.VALUES, values);
            json.put(JsonKeys.BODY, body);
            
        } catch (JSONException ex) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        return json;
    }

    /**
     * A key that holds a non-number for an int field throws JSONException, which makes
     * loadBlacklist stop reading further entries. An object without pkg yields a null pkg, which
     * loadBlacklist then uses as the map key.
     */
    public static BlacklistEntry fromJson(JSONObject json) throws JSONException {
        BlacklistEntry item = new BlacklistEntry();

        if (json.has(JsonKeys.ID)) {
            item.id = json.getInt(JsonKeys.ID);
        }

        if (json.has(JsonKeys.PACKAGE)) {
            item.pkg = json.getString(JsonKeys.PACKAGE);
        }

        if (json.has(JsonKeys.FLAG)) {
            item.flag = json.getInt(JsonKeys.FLAG);
        }

        if (json.has(JsonKeys.VALUES)) {
            item.values = json.getInt(JsonKeys.VALUES);
        }

        if (json.has(JsonKeys.BODY)) {
            item.body = json.getString(JsonKeys.BODY);
        }

        return item;
    }

    private static final String TAG = "ACCOUNT.QihooServiceManagerService";

    /**
     * These key names must match files already saved on the device, or existing records will load
     * with default values.
     */
    private final class JsonKeys {
        public static final String ID = "id";
        public static final String PACKAGE = "pkg";
        public static final String FLAG = "flag";
        public static final String VALUES = "values";
        public static final String BODY = "body";
    }
}
