/*
 * A public-field record; allowMobileDownload is an int flag and rolloutPercent an int share, both
 * 0 until set, and md5 is kept as text.
 */
package com.qihoo.yunpan.core.beans;

/**
 * The update-check reply: the newest version, where to download it, its md5 and description,
 * whether it may be downloaded on a mobile network and the share of users it is rolled out to.
 */
public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public int minVerCode;
    public String md5;
    public String downloadUrl;
    public String description;
    public int allowMobileDownload;
    public int rolloutPercent;
}
