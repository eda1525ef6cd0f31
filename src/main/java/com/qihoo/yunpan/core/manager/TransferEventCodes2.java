/*
 * Twenty int constants whose values lie between 131072000 and 131072020, in a final class. Value
 * order does not follow name order everywhere.
 */
package com.qihoo.yunpan.core.manager;

public final class TransferEventCodes2
{

    public TransferEventCodes2()
    {
    }

    public static final int a = 131072000;
    public static final int b = 131072001;
    public static final int c = 131072002;
    public static final int d = 131072003;
    /**
     * e is 131072006 while f is 131072004, so the names fall out of value order here, and
     * 131072005 has no name.
     */
    public static final int e = 131072006;
    public static final int f = 131072004;
    public static final int g = 131072007;
    /**
     * h and i are the two values TransferProgressManager subscribes to on its download manager.
     */
    public static final int h = 131072008;
    public static final int i = 131072009;
    public static final int j = 131072010;
    public static final int k = 131072011;
    public static final int l = 131072012;
    public static final int m = 131072013;
    public static final int n = 131072014;
    public static final int o = 131072015;
    public static final int p = 131072016;
    public static final int q = 131072017;
    public static final int r = 131072018;
    public static final int s = 131072019;
    public static final int t = 131072020;
}
