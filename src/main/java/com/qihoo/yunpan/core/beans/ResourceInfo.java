/*
 * Every field is the server's text, counts and times included, so callers parse them before doing
 * arithmetic; only picCount is a number, 0 until set.
 */
package com.qihoo.yunpan.core.beans;

/**
 * One album or resource entry of a file listing, kept as the strings the server sends.
 */
public class ResourceInfo {
    public String nid;
    public String qid;
    public String pid;
    public String name;
    public String fileName;
    public String type;
    public String countSize;
    public String status;
    public String createTime;
    public String modifyTime;
    public String attribute;
    public String fileHash;
    public String version;
    public String favorite;
    public String mtime;
    public String scid;
    public String fileCategory;
    public String thumb;
    public long picCount;
}
