/*
 * Twenty-three int constants named a to w, declared as interface fields. The values a to i run
 * consecutively from 406323200 to 406323208.
 */
package com.qihoo.yunpan.core.manager;

public interface NetworkEventCodes2
{
    public static final int a = 406323200;
    public static final int b = 406323201;
    public static final int c = 406323202;
    public static final int d = 406323203;
    public static final int e = 406323204;
    public static final int f = 406323205;
    public static final int g = 406323206;
    public static final int h = 406323207;
    public static final int i = 406323208;
    /**
     * The values skip 406323209. j is 406323210, and j to w run consecutively up to 406323223.
     */
    public static final int j = 406323210;
    public static final int k = 406323211;
    public static final int l = 406323212;
    public static final int m = 406323213;
    public static final int n = 406323214;
    public static final int o = 406323215;
    public static final int p = 406323216;
    public static final int q = 406323217;
    public static final int r = 406323218;
    public static final int s = 406323219;
    public static final int t = 406323220;
    public static final int u = 406323221;
    public static final int v = 406323222;
    public static final int w = 406323223;
}
