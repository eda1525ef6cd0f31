/*
 * Holds the identifiers, tokens and profile fields of a signed-in account as plain public fields,
 * and converts them into a QihooAccount whose extra Bundle carries the profile strings.
 */
package com.qihoo360.accounts.model;

import android.os.Bundle;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

public class TokenInfo {
    public String qid;
    public String qToken;
    public String tToken;

    public String accountId;

    public String username;
    public String nickname;
    public String loginEmail;
    public String secMobile;
    public String avatarUrl;
    public boolean avatarFlag;

    public JSONObject extraData;

    public String extraId;
    public String refreshToken;

    @Override
    public String toString() {
        return "token info={qid=" + qid + ", q=" + qToken + ", t=" + tToken + "}";
    }

    /**
     * Passes accountId, qid and both tokens to the QihooAccount constructor and puts the profile
     * fields into a Bundle. The extraData, extraId and refreshToken fields are not carried over.
     */
    public QihooAccount toQihooAccount() {
        // This local Bundle shadows the JSONObject field of the same name, so that field plays no
        // part here.
        Bundle extraData = new Bundle();
        extraData.putString("key_username", username);
        extraData.putString("key_loginemail", loginEmail);
        extraData.putString("key_secmobile", secMobile);
        extraData.putString("key_nickname", nickname);
        extraData.putString("key_avatorurl", avatarUrl);
        // The boolean is stored as a string: true becomes "1" and false becomes "0".
        extraData.putString("key_avatorflag", avatarFlag ? "1" : "0");
        return new QihooAccount(accountId, qid, qToken, tToken, false, extraData);
    }
}
