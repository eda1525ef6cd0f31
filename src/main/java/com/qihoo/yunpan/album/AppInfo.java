/*
 * Plain public fields with no behaviour; each one stays null until it is set.
 */
package com.qihoo.yunpan.album;

import java.util.ArrayList;

/**
 * One recommended app of the apps list: icon, name, package, download url and md5, description,
 * and per-cpu download urls (cpu, url, md5).
 */
public class AppInfo {
    public String icon;
    public String appName;
    public String packageName;
    public String md5;
    public String url;
    public String description;
    public ArrayList<StringTriple> urls;
}
