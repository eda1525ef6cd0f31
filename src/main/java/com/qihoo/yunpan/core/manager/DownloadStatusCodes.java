/*
 * Nine consecutive int constants from 0x19000000 to 0x19000008, declared in an interface so that
 * implementing classes can use them unqualified.
 */
package com.qihoo.yunpan.core.manager;

public interface DownloadStatusCodes
{
    public static final int a = 0x19000000;
    public static final int b = 0x19000001;
    public static final int c = 0x19000002;
    public static final int d = 0x19000003;
    public static final int e = 0x19000004;
    public static final int f = 0x19000005;
    public static final int g = 0x19000006;
    public static final int h = 0x19000007;
    public static final int i = 0x19000008;
}
