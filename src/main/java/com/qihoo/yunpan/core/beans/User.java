/*
 * Holds the logged-in account: a username, a password, and four nested objects for user-center
 * tokens, API endpoints, the host token and account details. The same 24 values can be written and
 * read in two ways: save and load use SharedPreferences keys, and writeToParcel and CREATOR use a
 * Parcel. clear removes the login keys. Each writer and its reader must agree key for key, in the
 * same order and type, or values read back land in the wrong field or are lost. Neither path
 * stores password or userConfig.otherUrl.
 */
package com.qihoo.yunpan.core.beans;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class User implements Parcelable {
    public String username;

    public String password;

    public UserCenterUser userCenterUser;
    public UserConfig userConfig;
    public HostConfig yunpanUser;
    public UserDetail userDetail;

    /**
     * Ignores both arguments and returns a new empty list on every call.
     */
    public ArrayList<ChildEntry> getChildren(String queryName, String objectid) {
        return new ArrayList<ChildEntry>();
    }

    /**
     * Creates the nested objects here because load and createFromParcel assign straight into their
     * fields, which would throw on a null holder.
     */
    public User() {
        this.userCenterUser = new UserCenterUser();
        this.userConfig = new UserConfig();
        this.yunpanUser = new HostConfig();
        this.userDetail = new UserDetail();
    }

    /**
     * Includes the toString output of three nested objects, but not username, password or
     * userDetail.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("============" + User.class.getSimpleName() + "==============").append('\n');
        sb.append(this.userCenterUser.toString());
        sb.append(this.userConfig.toString());
        sb.append(this.yunpanUser.toString());
        sb.append("============" + User.class.getSimpleName() + " END===========").append('\n');
        return sb.toString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when there is no username key, or when the loaded apiUrl host or qid is null or
     * empty, so a partly saved login counts as logged out. Missing string keys load as null, and
     * missing numbers load as 0.
     */
    public static User load(SharedPreferences pref) {
        User user = null;
        if (pref.contains("username")) {
            user = new User();
            user.username = pref.getString("username", null);
            user.userCenterUser.t = pref.getString("usercenterUser.t", null);
            user.userCenterUser.q = pref.getString("usercenterUser.q", null);
            user.userCenterUser.qid = pref.getString("usercenterUser.qid", null);
            user.yunpanUser.token = pref.getString("yunpanUser.token", null);
            user.yunpanUser.tokenDeadTime = pref.getString("yunpanUser.tokenDeadTime", null);

            user.userConfig.apiUrl.host = pref.getString("yunpanUserConfig.apiUrl.host", null);
            user.userConfig.apiUrl.ipList = pref.getString("yunpanUserConfig.apiUrl.iplist", null);
            user.userConfig.capiUrl.host = pref.getString("yunpanUserConfig.capiUrl.host", null);
            user.userConfig.capiUrl.ipList = pref.getString("yunpanUserConfig.capiUrl.iplist", null);
            user.userConfig.qUrl.host = pref.getString("yunpanUserConfig.qUrl.host", null);
            user.userConfig.qUrl.ipList = pref.getString("yunpanUserConfig.qUrl.iplist", null);
            user.userConfig.wapiUrl.host = pref.getString("yunpanUserConfig.wapiUrl.host", null);
            user.userConfig.wapiUrl.ipList = pref.getString("yunpanUserConfig.wapiUrl.iplist", null);

            user.userDetail.imageUrl = pref.getString("yunpanUserDetail.imageUrl", null);
            user.userDetail.lastLoginIp = pref.getString("yunpanUserDetail.lastLoginIp", null);
            user.userDetail.lastLoginTime = pref.getLong("yunpanUserDetail.lastLoginTime", 0);
            user.userDetail.level = pref.getInt("yunpanUserDetail.level", 0);
            user.userDetail.loginCount = pref.getInt("yunpanUserDetail.loginCount", 0);
            user.userDetail.nickName = pref.getString("yunpanUserDetail.nickName", null);
            user.userDetail.totalSize = pref.getLong("yunpanUserDetail.totalSize", 0);
            user.userDetail.usedSize = pref.getLong("yunpanUserDetail.usedSize", 0);
            // The key is spelled countnode here and in save; the two must change together. getLong
            // and getInt throw ClassCastException if a key holds another type, and save writes
            // each key with the matching type.
            user.userDetail.countNode = pref.getLong("yunpanUserDetail.countnode", 0);
            user.userDetail.sex = pref.getInt("yunpanUserDetail.sex", 0);

            if (TextUtils.isEmpty(user.userConfig.apiUrl.host) || TextUtils.isEmpty(user.userCenterUser.qid)) {
                user = null;
            }
        }
        return user;
    }

	/**
	 * Removes only username, the three user-center values and the token; tokenDeadTime, the
	 * endpoints and the details stay stored. Because username is gone, load returns null
	 * afterwards.
	 */
	public static void clear(SharedPreferences pref) {
		SharedPreferences.Editor edit = pref.edit();
        edit.remove("username");
        edit.remove("usercenterUser.t");
        edit.remove("usercenterUser.q");
        edit.remove("usercenterUser.qid");
        edit.remove("yunpanUser.token");
        // commit blocks until the change is written, and its boolean result is ignored here.
        edit.commit();
	}

    /**
     * Writes every value that load reads, under the same keys and types. putString with a null
     * value removes that key, so saving a null username makes the next load return null.
     */
    public void save(SharedPreferences pref) {
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("username", this.username);
        edit.putString("usercenterUser.t", this.userCenterUser.t);
        edit.putString("usercenterUser.q", this.userCenterUser.q);
        edit.putString("usercenterUser.qid", this.userCenterUser.qid);
        edit.putString("yunpanUser.token", this.yunpanUser.token);
        edit.putString("yunpanUser.tokenDeadTime", this.yunpanUser.tokenDeadTime);

        edit.putString("yunpanUserConfig.apiUrl.host", this.userConfig.apiUrl.host);
        edit.putString("yunpanUserConfig.apiUrl.iplist", this.userConfig.apiUrl.ipList);
        edit.putString("yunpanUserConfig.capiUrl.host", this.userConfig.capiUrl.host);
        edit.putString("yunpanUserConfig.capiUrl.iplist", this.userConfig.capiUrl.ipList);
        edit.putString("yunpanUserConfig.qUrl.host", this.userConfig.qUrl.host);
        edit.putString("yunpanUserConfig.qUrl.iplist", this.userConfig.qUrl.ipList);
        edit.putString("yunpanUserConfig.wapiUrl.host", this.userConfig.wapiUrl.host);
        edit.putString("yunpanUserConfig.wapiUrl.iplist", this.userConfig.wapiUrl.ipList);

        edit.putString("yunpanUserDetail.imageUrl", this.userDetail.imageUrl);
        edit.putString("yunpanUserDetail.lastLoginIp", this.userDetail.lastLoginIp);
        edit.putLong("yunpanUserDetail.lastLoginTime", this.userDetail.lastLoginTime);
        edit.putInt("yunpanUserDetail.level", this.userDetail.level);
        edit.putInt("yunpanUserDetail.loginCount", this.userDetail.loginCount);
        edit.putString("yunpanUserDetail.nickName", this.userDetail.nickName);
        edit.putLong("yunpanUserDetail.totalSize", this.userDetail.totalSize);
        edit.putLong("yunpanUserDetail.usedSize", this.userDetail.usedSize);
        edit.putLong("yunpanUserDetail.countnode", this.userDetail.countNode);
        edit.putInt("yunpanUserDetail.sex", this.userDetail.sex);

        // Synchronous commit, so the caller waits for the disk write to finish.
        edit.commit();
    }

    /**
     * Reads the 24 values in exactly the order writeToParcel writes them. A Parcel carries no
     * names, so adding, removing or reordering a field must change both methods the same way.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Starts from a new User so the nested objects exist before their fields are filled.
            User user = new User();
            user.username = source.readString();
            user.userCenterUser.t = source.readString();
            user.userCenterUser.q = source.readString();
            user.userCenterUser.qid = source.readString();
            user.yunpanUser.token = source.readString();
            user.yunpanUser.tokenDeadTime = source.readString();
            user.userConfig.apiUrl.host = source.readString();
            user.userConfig.apiUrl.ipList = source.readString();
            user.userConfig.capiUrl.host = source.readString();
            user.userConfig.capiUrl.ipList = source.readString();
            user.userConfig.qUrl.host = source.readString();
            user.userConfig.qUrl.ipList = source.readString();
            user.userConfig.wapiUrl.host = source.readString();
            user.userConfig.wapiUrl.ipList = source.readString();
            user.userDetail.imageUrl = source.readString();
            user.userDetail.lastLoginIp = source.readString();
            user.userDetail.lastLoginTime = source.readLong();
            user.userDetail.level = source.readInt();
            user.userDetail.loginCount = source.readInt();
            user.userDetail.nickName = source.readString();
            user.userDetail.totalSize = source.readLong();
            user.userDetail.usedSize = source.readLong();
            user.userDetail.countNode = source.readLong();
            user.userDetail.sex = source.readInt();
            return user;
        }

        // Returns an array of nulls of the given length, as the Parcelable contract requires.
        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * flags is ignored; the write order here defines the format that createFromParcel reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.userCenterUser.t);
        dest.writeString(this.userCenterUser.q);
        dest.writeString(this.userCenterUser.qid);
        dest.writeString(this.yunpanUser.token);
        dest.writeString(this.yunpanUser.tokenDeadTime);
        dest.writeString(this.userConfig.apiUrl.host);
        dest.writeString(this.userConfig.apiUrl.ipList);
        dest.writeString(this.userConfig.capiUrl.host);
        dest.writeString(this.userConfig.capiUrl.ipList);
        dest.writeString(this.userConfig.qUrl.host);
        dest.writeString(this.userConfig.qUrl.ipList);
        dest.writeString(this.userConfig.wapiUrl.host);
        dest.writeString(this.userConfig.wapiUrl.ipList);
        dest.writeString(this.userDetail.imageUrl);
        dest.writeString(this.userDetail.lastLoginIp);
        // Each write must be read with the call of the same kind: reading a long as an int would
        // shift every value that follows.
        dest.writeLong(this.userDetail.lastLoginTime);
        dest.writeInt(this.userDetail.level);
        dest.writeInt(this.userDetail.loginCount);
        dest.writeString(this.userDetail.nickName);
        dest.writeLong(this.userDetail.totalSize);
        dest.writeLong(this.userDetail.usedSize);
        dest.writeLong(this.userDetail.countNode);
        dest.writeInt(this.userDetail.sex);
    }
}
