/*
 * Fourteen consecutive int constants named a to n, from 334233600 to 334233613 with no gaps. As
 * interface fields they are public, static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface SyncEventCodes2
{
    public static final int a = 334233600;
    public static final int b = 334233601;
    public static final int c = 334233602;
    public static final int d = 334233603;
    public static final int e = 334233604;
    public static final int f = 334233605;
    public static final int g = 334233606;
    public static final int h = 334233607;
    public static final int i = 334233608;
    public static final int j = 334233609;
    public static final int k = 334233610;
    public static final int l = 334233611;
    public static final int m = 334233612;
    public static final int n = 334233613;
}
