package com.qihoo.yunpan.core.manager;

/**
 * Consecutive codes from 288358400 to 288358404.
 */
public interface LoginEventCodes2
{
    public static final int a = 288358400;
    public static final int b = 288358401;
    public static final int c = 288358402;
    public static final int d = 288358403;
    public static final int e = 288358404;
}
