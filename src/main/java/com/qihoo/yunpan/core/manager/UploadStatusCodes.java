/*
 * Seven consecutive int constants, 308019200 to 308019206, shared as interface fields.
 */
package com.qihoo.yunpan.core.manager;

public interface UploadStatusCodes
{
    public static final int a = 308019200;
    public static final int b = 308019201;
    public static final int c = 308019202;
    public static final int d = 308019203;
    public static final int e = 308019204;
    public static final int f = 308019205;
    public static final int g = 308019206;
}
