/*
 * One authorized app from the server's answer, filled in by parse.
 */
package com.qihoo360.accounts.api.action.request.model;

import org.json.JSONObject;

/**
 * One app the server authorized in its CommonAccount.checkMobileApp answer: hash is the package
 * name's hashCode, signedData the server's signed grant, flags/extra/label the permission record.
 */
public class AuthDataItem {
    public int hash;
    public String signedData;
    public int flags;
    public int extra;
    public String label;

    /**
     * Fills the fields from one entry of the answer: missing ints become 0 and a missing label
     * becomes an empty string, while a missing signedData stays null.
     */
    public void parse(JSONObject json) {
        hash = json.optInt("hash");
        signedData = json.optString("signedData", null);
        flags = json.optInt("flags");
        extra = json.optInt("extra");
        label = json.optString("label");
    }
}
