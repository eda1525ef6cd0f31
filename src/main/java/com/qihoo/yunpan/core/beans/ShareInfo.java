/*
 * A public-field record filled after a share call; the two maps are null until assigned, and type
 * and nodeCount default to 0.
 */
package com.qihoo.yunpan.core.beans;

import java.util.HashMap;

/**
 * The result of sharing files as a link: the share id, owner, short url, type, node count and
 * password, with the cookies and headers of the reply.
 */
public class ShareInfo {
    public String shareId;
    public String qid;
    public String shareUrl;
    public int type;
    public int nodeCount;
    public String password;
    public HashMap<String, String> cookies;
    public HashMap<String, String> headers;
}
