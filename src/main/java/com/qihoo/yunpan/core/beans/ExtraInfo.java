/*
 * Public fields only; fsize and mtime are numbers, and every other value is kept as the server's
 * string.
 */
package com.qihoo.yunpan.core.beans;

/**
 * One file an action-log entry concerns.
 */
public class ExtraInfo {
    public String fhash;
    public String fname;
    public String nid;
    public String pid;
    public String scid;
    public long fsize;
    public long mtime;
    public String thumb;
    public String preview;
    public String shortUrl;
}
