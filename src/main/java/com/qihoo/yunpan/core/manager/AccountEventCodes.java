/*
 * Three consecutive int constants, 301465600 to 301465602, shared as interface fields.
 */
package com.qihoo.yunpan.core.manager;

public interface AccountEventCodes
{
    public static final int a = 301465600;
    public static final int b = 301465601;
    public static final int c = 301465602;
}
