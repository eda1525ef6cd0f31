/*
 * Three consecutive int constants, 144179200 to 144179202, in a final class.
 */
package com.qihoo.yunpan.core.manager;

public final class ShareEventCodes2
{

    public ShareEventCodes2()
    {
    }

    public static final int a = 144179200;
    public static final int b = 144179201;
    public static final int c = 144179202;
}
