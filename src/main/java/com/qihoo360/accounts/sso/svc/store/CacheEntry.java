/*
 * Converts to and from a JSON object with key, value and time fields, and touch moves the last use
 * to now. Ordering uses the time while equality uses the key, so a PriorityQueue keeps entries by
 * age yet its contains and remove match by key.
 */
package com.qihoo360.accounts.sso.svc.store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user-data entry of a stored account: key, value and when it was last used. Entries order by
 * last use, least recent first, so a priority queue evicts the least recently used; two entries
 * are equal when their keys are.
 */
class CacheEntry implements Comparable<CacheEntry> {

    final String key;
    final String value;
    private long lastAccess;

    CacheEntry(String key, String value) {
        this.key = key;
        this.value = value;
        this.lastAccess = System.currentTimeMillis();
    }

    CacheEntry(JSONObject json) throws JSONException {
        this.key = json.getString("key");
        this.value = json.getString("value");
        // An entry saved without a time counts as used now, so it sorts after every older entry.
        this.lastAccess = json.optLong("time", System.currentTimeMillis());
    }

    void touch() {
        lastAccess = System.currentTimeMillis();
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("value", value);
        json.put("time", lastAccess);
        return json;
    }

    @Override
    public int compareTo(CacheEntry other) {
        // E.g. times 1000 and 2000 compare as -1: the entry used at 1000 comes first and is
        // evicted first.
        return lastAccess < other.lastAccess ? -1 : (lastAccess == other.lastAccess ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheEntry && key != null && key.equals(((CacheEntry) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
