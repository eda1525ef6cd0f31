/*
 * Thirteen consecutive int constants, 262144000 to 262144012, named a to m. As interface fields
 * they are implicitly public, static and final.
 */
package com.qihoo.yunpan.core.manager;

public interface ErrorCodes2
{
    public static final int a = 262144000;
    public static final int b = 262144001;
    public static final int c = 262144002;
    public static final int d = 262144003;
    public static final int e = 262144004;
    public static final int f = 262144005;
    public static final int g = 262144006;
    public static final int h = 262144007;
    public static final int i = 262144008;
    public static final int j = 262144009;
    public static final int k = 262144010;
    public static final int l = 262144011;
    public static final int m = 262144012;
}
