/*
 * Holds one account's identity and tokens together with a Bundle of profile strings. It converts
 * through a copy constructor, JSON (keys account, qid, q, t, hidden, extras) and Parcel. Equality
 * and hashing use qid alone, so accounts match in sets and lists whatever their tokens.
 * ownedByCaller is the one mutable field; it travels through the copy and the Parcel but not
 * through JSON.
 */
package com.qihoo360.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One signed-in account as the account SDK keeps and passes it around: login name, qid, the Q and T
 * tokens, a hidden flag and the profile extras (keys key_username, key_loginemail, key_secmobile,
 * key_nickname, key_avatorurl, key_avatorflag). Two accounts are the same account when their qid
 * is the same.
 */
public class QihooAccount implements Parcelable {

    public static final String KEY_USERNAME = "key_username";
    public static final String KEY_LOGINEMAIL = "key_loginemail";
    public static final String KEY_SECMOBILE = "key_secmobile";
    public static final String KEY_NICKNAME = "key_nickname";
    public static final String KEY_AVATORURL = "key_avatorurl";
    public static final String KEY_AVATORFLAG = "key_avatorflag";

    /** Login type: the account name is the secure mobile, the login e-mail, the user name. */
    public static final int LOGIN_TYPE_MOBILE = 1;
    public static final int LOGIN_TYPE_EMAIL = 2;
    public static final int LOGIN_TYPE_USERNAME = 3;

    public final String accountName;
    public final String qid;
    /** The Q token. */
    public final String authToken;
    /** The T token. */
    public final String authTicket;
    private final boolean hidden;
    private final Bundle extras;
    /** Set by the account service: whether the calling package holds this account. */
    public boolean ownedByCaller;

    public QihooAccount(String accountName, String qid, String authToken, String authTicket, boolean hidden,
            Bundle extras) {
        this.accountName = accountName;
        this.qid = qid;
        this.authToken = authToken;
        this.authTicket = authTicket;
        this.hidden = hidden;
        // A null extras becomes an empty Bundle, so the getters never see a null Bundle.
        this.extras = extras != null ? extras : new Bundle();
    }

    public QihooAccount(QihooAccount other) {
        this(other.accountName, other.qid, other.authToken, other.authTicket, other.hidden,
                new Bundle(other.extras));
        this.ownedByCaller = other.ownedByCaller;
    }

    public QihooAccount(JSONObject json) {
        // optString gives an empty string for a missing key and optBoolean gives false, so an
        // account read from partial JSON has empty fields rather than null ones.
        this(json.optString("account"), json.optString("qid"), json.optString("q"), json.optString("t"),
                json.optBoolean("hidden"), extrasFromJson(json.optJSONObject("extras")));
    }

    private static Bundle extrasFromJson(JSONObject json) {
        Bundle b = new Bundle();
        if (json != null) {
            java.util.Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String k = it.next();
                // Every extra is read back as a string; e.g. a JSON number 1 becomes "1".
                b.putString(k, json.optString(k));
            }
        }
        return b;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("account", accountName);
            json.put("qid", qid);
            json.put("q", authToken);
            json.put("t", authTicket);
            json.put("hidden", hidden);
            JSONObject ex = new JSONObject();
            // Values are written with toString, so non-string extras come back as strings through
            // extrasFromJson, and null values are dropped.
            for (String k : extras.keySet()) {
                Object v = extras.get(k);
                if (v != null) {
                    ex.put(k, v.toString());
                }
            }
            json.put("extras", ex);
        } catch (JSONException e) {
            // only string values are put
        }
        return json;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSecMobile() {
        return extras.getString(KEY_SECMOBILE);
    }

    public String getLoginEmail() {
        return extras.getString(KEY_LOGINEMAIL);
    }

    public String getUsername() {
        return extras.getString(KEY_USERNAME);
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Which of secure mobile, login e-mail or user name the account name is; 0 if none. */
    public int getLoginType() {
        if (accountName != null) {
            // Checked in the order mobile, e-mail, user name. An account name that equals two of
            // them, e.g. a user name that is also the login e-mail, reports the earlier type.
            if (accountName.equals(getSecMobile())) {
                return LOGIN_TYPE_MOBILE;
            }
            if (accountName.equals(getLoginEmail())) {
                return LOGIN_TYPE_EMAIL;
            }
            if (accountName.equals(getUsername())) {
                return LOGIN_TYPE_USERNAME;
            }
        }
        return 0;
    }

    public boolean isSameAccount(QihooAccount other) {
        // TextUtils.equals treats two null qids as equal, so two accounts without a qid count as
        // the same account.
        return other != null && TextUtils.equals(qid, other.qid);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return o instanceof QihooAccount && isSameAccount((QihooAccount) o);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the same qid gives the same hash, and a null qid hashes to 0.
        return qid == null ? 0 : qid.hashCode();
    }

    @Override
    public String toString() {
        // The tokens and extras are left out of the text.
        return "QihooAccount{name=" + accountName + ", qid=" + qid + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(qid);
        dest.writeString(authToken);
        dest.writeString(authTicket);
        dest.writeInt(hidden ? 1 : 0);
        // The field order here must match createFromParcel exactly: name, qid, Q, T, hidden,
        // extras, ownedByCaller.
        dest.writeBundle(extras);
        dest.writeInt(ownedByCaller ? 1 : 0);
    }

    public static final Parcelable.Creator<QihooAccount> CREATOR = new Parcelable.Creator<QihooAccount>() {
        @Override
        public QihooAccount createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four readString calls take the name,
            // qid, Q and T in the order they were written.
            QihooAccount a = new QihooAccount(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readInt() != 0, in.readBundle(QihooAccount.class.getClassLoader()));
            a.ownedByCaller = in.readInt() != 0;
            return a;
        }

        @Override
        public QihooAccount[] newArray(int size) {
            return new QihooAccount[size];
        }
    };
}
