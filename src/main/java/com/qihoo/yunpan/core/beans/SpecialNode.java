/*
 * A Node with extra share and content fields. It inherits Node's Serializable and Cloneable
 * behaviour, so its clone is also a shallow field copy, and it declares its own serialVersionUID.
 */
package com.qihoo.yunpan.core.beans;

public class SpecialNode extends Node {
    private static final long serialVersionUID = -5485265195938891051L;
    public String shareId;
    public String shareUrl;
    public String shareCode;

    public boolean accepted;
    public String folderSize;
    public String title;
    public String content;
    public String intro;
    public String referer;
    public boolean flag;

    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

}
