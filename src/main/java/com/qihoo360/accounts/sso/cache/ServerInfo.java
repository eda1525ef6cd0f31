/*
 * An immutable record: all six fields are final and set only by the constructor, which does not
 * check their values.
 */
package com.qihoo360.accounts.sso.cache;

/**
 * What is known of one installed account service: its package, service version and the version it
 * requires, and the install, APK-modify and first-create (in-use flag) times (0 = unknown).
 */
public class ServerInfo {
    public final String packageName;
    public final int versionCode;
    public final int requiredVersion;
    public final long firstInstallTime;
    public final long modifyTime;
    public final long createTime;

    public ServerInfo(String packageName, int versionCode, int requiredVersion, long firstInstallTime,
            long modifyTime, long createTime) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.requiredVersion = requiredVersion;
        this.firstInstallTime = firstInstallTime;
        this.modifyTime = modifyTime;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Names only the package and version; the required version and the three times are left
        // out of the text.
        return "ServerInfo{" + packageName + ", ver=" + versionCode + "}";
    }
}
