package com.qihoo.yunpan.core.manager;

/**
 * Consecutive codes from 0xa8c0000 (176947200) to 0xa8c0005.
 */
public interface FileStatusCodes
{
    public static final int a = 0xa8c0000;
    public static final int b = 0xa8c0001;
    public static final int c = 0xa8c0002;
    public static final int d = 0xa8c0003;
    public static final int e = 0xa8c0004;
    public static final int f = 0xa8c0005;
}
