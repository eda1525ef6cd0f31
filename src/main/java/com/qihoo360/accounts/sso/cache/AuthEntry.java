/*
 * Serializes one package's authorization record to and from a JSONObject with the short keys id,
 * sig, pkg and ver, so a list of these records can be stored as a JSON array and read back.
 */
package com.qihoo360.accounts.sso.cache;

import android.util.Log;

import com.qihoo360.accounts.base.config.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthEntry {
    public String packageName;
    public String signature;
    public String version;
    public int id;

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("sig", signature);
            json.put("pkg", packageName);
            json.put("ver", version);
        } catch (JSONException e) {
            if (DebugConfig.LOG_ERROR) {
                Log.e(getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        return json;
    }

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string, so a partial
     * object still yields an entry.
     */
    public static AuthEntry fromJson(JSONObject json) {
        final AuthEntry entry = new AuthEntry();
        entry.id = json.optInt("id");
        entry.packageName = json.optString("pkg");
        entry.signature = json.optString("sig");
        entry.version = json.optString("ver");
        return entry;
    }
}
