/*
 * Forty consecutive int constants declared as interface fields, running from 327680000 to
 * 327680039 with no gaps. The lower-case names a to z take the first twenty-six values, and the
 * upper-case names continue the sequence.
 */
package com.qihoo.yunpan.core.manager;

public interface TaskEventCodes
{
    public static final int a = 327680000;
    public static final int b = 327680001;
    public static final int c = 327680002;
    public static final int d = 327680003;
    public static final int e = 327680004;
    public static final int f = 327680005;
    public static final int g = 327680006;
    public static final int h = 327680007;
    public static final int i = 327680008;
    public static final int j = 327680009;
    public static final int k = 327680010;
    public static final int l = 327680011;
    public static final int m = 327680012;
    public static final int n = 327680013;
    public static final int o = 327680014;
    public static final int p = 327680015;
    public static final int q = 327680016;
    public static final int r = 327680017;
    public static final int s = 327680018;
    public static final int t = 327680019;
    public static final int u = 327680020;
    public static final int v = 327680021;
    public static final int w = 327680022;
    public static final int x = 327680023;
    public static final int y = 327680024;
    public static final int z = 327680025;
    /**
     * Upper-case names pick up right after z: A is 327680026, one above z's 327680025.
     */
    public static final int A = 327680026;
    public static final int B = 327680027;
    public static final int C = 327680028;
    public static final int D = 327680029;
    public static final int E = 327680030;
    public static final int F = 327680031;
    public static final int G = 327680032;
    public static final int H = 327680033;
    public static final int I = 327680034;
    public static final int J = 327680035;
    public static final int K = 327680036;
    public static final int L = 327680037;
    public static final int M = 327680038;
    /**
     * N is the highest value, 327680039, the fortieth in the sequence.
     */
    public static final int N = 327680039;
}
