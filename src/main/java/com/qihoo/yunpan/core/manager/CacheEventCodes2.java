/*
 * Five consecutive int constants, 399769600 to 399769604, in a final class that holds no state.
 */
package com.qihoo.yunpan.core.manager;

public final class CacheEventCodes2 {

    public static final int a = 399769600;
    public static final int b = 399769601;
    public static final int c = 399769602;
    public static final int d = 399769603;
    public static final int e = 399769604;

    public CacheEventCodes2() {
    }
}
