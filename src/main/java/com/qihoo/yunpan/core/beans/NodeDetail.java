/*
 * A public-field record that mixes typed and textual values: sizes, times and versions are
 * numbers, while mtime, downloadCount and dumpCount are kept as strings, so a caller comparing or
 * counting with those must parse them first.
 */
package com.qihoo.yunpan.core.beans;

/**
 * One node of a group's file tree with its details (counts, user, remark), as a group directory
 * lookup returns it.
 */
public class NodeDetail {
    public String gcid;
    public String nid;
    public String gid;
    public String qid;
    public String pid;
    public String name;
    public int type;
    public long countSize;
    public int status;
    public long createTime;
    public long modifyTime;
    public long attribute;
    public String fileHash;
    public int version;
    public int dirVersion;
    public String mtime;
    public String scid;
    public String fileCategory;
    public String preview;
    public String thumb;
    public String userName;
    public String downloadCount;
    public String dumpCount;
    public String remark;
}
